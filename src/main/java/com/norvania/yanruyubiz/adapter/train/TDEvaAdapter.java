/*
 * Binds review comments to list rows, each with a round avatar, the author name, the comment text
 * and a formatted time. getView reuses rows through the ViewHolder kept in each view's tag.
 * Whenever a source value is missing it resets that text field to empty, so a recycled row does
 * not carry over the previous comment's text. setData only swaps the backing list, so the caller
 * must call notifyDataSetChanged for the rows to change.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.TDDetails;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class TDEvaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TDDetails.Comment> comments;
    private Context mContext;

    public TDEvaAdapter(Context context, List<TDDetails.Comment> comments) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    /**
     * Replaces the list reference only; getCount and getView read the new list on the next redraw.
     */
    public void setData(List<TDDetails.Comment> comments) {
        this.comments = comments;

    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_tdeva, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TDDetails.Comment comment = comments.get(position);
        if (comment != null) {
            if (comment.getPath() != null && comment.getPath().length() > 0) {
                // GlideCircleTransform shapes the loaded image as a circle; a new transform
                // instance is created on each bind.
                Glide.with(mContext).load(comment.getPath()).placeholder(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mContext)).into(holder.imgthead);
            } else {
                // Without a path the placeholder resource itself is loaded through the same circle
                // transform, so a default avatar has the same round shape as a real one.
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mContext)).into(holder.imgthead);
            }
            if (comment.getContext() != null && comment.getContext().length() > 0) {
                holder.txtcontent.setText(comment.getContext());
            } else {
                holder.txtcontent.setText("");
            }
            if (comment.getComment_time() != null && comment.getComment_time().length() > 0) {
                // Turning the raw time string into display text is left to TimeUtil.TimeToString.
                holder.txtttime.setText(TimeUtil.TimeToString(comment.getComment_time()));
            } else {
                holder.txtttime.setText("");
            }
            if (comment.getName() != null && comment.getName().length() > 0) {
                // A name of exactly 11 characters has each digit masked that has three digits
                // right before it and four right after it, so "13812345678" becomes "138****5678";
                // names of any other length show unchanged.
                if (comment.getName().length() == 11) {
                    holder.txttname.setText(comment.getName().replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
                } else {
                    holder.txttname.setText(comment.getName());
                }
            } else {
                holder.txttname.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row, plus the row root.
     */
    public class ViewHolder {
        public final TextView txttname;
        public final TextView txtcontent;
        public final TextView txtttime;
        public final ImageView imgthead;
        public final View root;

        public ViewHolder(View root) {
            imgthead = (ImageView) root.findViewById(R.id.img_thead);
            txttname = (TextView) root.findViewById(R.id.txt_tname);
            txtttime = (TextView) root.findViewById(R.id.txt_ttime);
            txtcontent = (TextView) root.findViewById(R.id.txt_content);
            this.root = root;
        }
    }
}
