package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.EvaluateBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 评价商品: 每行一件商品, 打分写入 fen(整数星数), 评价内容写入 detail
 */
public class EvaluateAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<EvaluateBean> listData;

    public EvaluateAdapter(Context context, List<EvaluateBean> listData) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_evaluate_layout, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.evaluate_goods_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.evaluate_goods_name_tv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.evaluate_goods_ratingbar);
            holder.et_content = (EditText) convertView.findViewById(R.id.evaluate_goods_content_et);
            // 监听只装一次, 写入当前绑定到这一行的商品
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser && holder.bean != null) {
                        int fen = Math.round(rating);
                        holder.bean.setFen(fen > 0 ? String.valueOf(fen) : null);
                    }
                }
            });
            holder.et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.bean != null) {
                        holder.bean.setDetail(s.toString());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluateBean data = listData.get(position);
        // 先解除绑定, 回填旧值时不写回别的商品
        holder.bean = null;
        if (data != null) {
            if (data.getUrl() != null && data.getUrl().length() > 0) {
                Glide.with(mContext).load(data.getUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            } else {
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            if (data.getName() != null && data.getName().length() > 0) {
                holder.tv_name.setText(data.getName());
            } else {
                holder.tv_name.setText("");
            }
            float rating = 0;
            if (data.getFen() != null && data.getFen().length() > 0) {
                rating = Float.parseFloat(data.getFen());
            }
            holder.ratingBar.setRating(rating);
            holder.et_content.setText(data.getDetail() != null ? data.getDetail() : "");
            holder.bean = data;
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        RatingBar ratingBar;
        EditText et_content;
        EvaluateBean bean;
    }
}
