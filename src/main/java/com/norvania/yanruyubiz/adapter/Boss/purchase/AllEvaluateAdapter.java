/*
 * Binds one buyer review per row, showing the name, date, text and star rating, from a list of
 * score entries. Each inflated row's views are found once and kept in a ViewHolder stored in the
 * view tag. getView then reads the entry at that position and fills the cached views. The content,
 * date and rating are cleared when their value is empty, so a recycled row does not keep text from
 * an earlier entry.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 描述：所有评论的适配器
 */
public class AllEvaluateAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list is stored as given and read on each getCount and getView call, so changes to it
     * show after the next redraw. A null list makes getCount throw.
     */
    private List<GoodsDetailBean.score> listData;

    public AllEvaluateAdapter(Context mContext, List<GoodsDetailBean.score> listData) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is local to each call, so binding one row never touches another row's holder.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_goods_detail_evaluation_layout, null);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.gd_evaluate_name_tv);
            holder.tv_userDate = (TextView) convertView.findViewById(R.id.gd_evaluate_date_tv);
            holder.tv_userContent = (TextView) convertView.findViewById(R.id.gd_evaluate_content_tv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.gd_evaluate_ratingbar);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A null entry skips all binding for the row.
        GoodsDetailBean.score data = listData.get(position);
        if (data != null) {
            if (data.getBuyerName() != null && data.getBuyerName().length() > 0) {
                // Masks the middle of any run of 11 digits: the first 3 and last 4 are kept, e.g.
                // "13812345678" becomes "138****5678". Names without such a run are shown
                // unchanged.
                holder.tv_userName.setText(data.getBuyerName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
            if (data.getContent() != null && data.getContent().length() > 0) {
                holder.tv_userContent.setText(data.getContent());
            } else {
                holder.tv_userContent.setText("");
            }
            if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {

                holder.tv_userDate.setText(TimeUtil.timeToString(data.getCreateTime()));
            } else {
                holder.tv_userDate.setText("");
            }
            if (data.getScore() != null && data.getScore().length() > 0) {
                // The score must be integer text, because parseInt throws on values like "4.5".
                // The rating is always a whole number of stars.
                holder.ratingBar.setRating(Integer.parseInt(data.getScore()));
            } else {
                holder.ratingBar.setRating(0);
            }
        }
        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    private class ViewHolder {
        TextView tv_userName;
        TextView tv_userDate;
        TextView tv_userContent;
        RatingBar ratingBar;
    }
}
