/*
 * Binds MessageData items to rows that show a title, time, body and an icon. getView reads each
 * item's isCheck to pick the body's visibility and the icon. The title row's click listener writes
 * isCheck back onto the same item and asks the list to redraw. The open or closed state therefore
 * lives in the caller's list, which is kept by reference, and survives row reuse and scrolling.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.MessageData;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * Message list whose rows expand and collapse. Tapping a title flips the item's check flag, which
 * shows or hides its body.
 */
public class MessageAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context mContext;
    List<MessageData> list;
    /**
     * Stores the caller's list itself, so the isCheck values the click listener sets stay on the
     * items the caller holds.
     */
    public MessageAdapter(Context context,List<MessageData> list) {
        this.mContext = context;
        this.list=list;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is created with the row and kept in its tag, so the six views are looked
        // up once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_message_layout, null);
            holder.title_tv= (TextView) convertView .findViewById (R.id.adapter_train_message_title_tv);
            holder.time_tv= (TextView) convertView .findViewById (R.id.adapter_train_message_time_tv);
            holder.content_tv= (TextView) convertView.findViewById (R.id.adapter_train_message_content_tv);
            holder.img= (ImageView)  convertView.findViewById (R.id.adapter_train_message_iv);
            holder.title_ll= (LinearLayout) convertView.findViewById(R.id.title_ll);
            holder.content_ll= (LinearLayout) convertView.findViewById(R.id.adapter_train_message_content_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageData data=list.get(position);
        if(data!=null) {
            // Title, time and body are each set only when the value is non-empty. A null or empty
            // value leaves that TextView's current text in place.
            if(data.getTitle()!=null && data.getTitle().length() > 0) {
                holder.title_tv.setText(data.getTitle());
            }
            if(data.getCreate_time()!=null&&data.getCreate_time().length()>0) {
                // create_time is passed through TimeUtil.TimeToString before it is shown.
                holder.time_tv.setText(TimeUtil.TimeToString(data.getCreate_time()));
            }
            if(data.getEmail_info()!=null&&data.getEmail_info().length()>0) {
                holder.content_tv.setText(data.getEmail_info());
            }
            // isCheck 0 hides the body and sets the first icon. Any other value shows the body
            // with the second icon.
            if(data.isCheck()==0) {
                holder.content_ll.setVisibility(View.GONE);
                holder.img.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
            }else{
                holder.content_ll.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.mipmap.ygfsh_dk_xuanze_1);
            }
            // The click changes the data item itself, so the open state belongs to the message and
            // not the recycled row. notifyDataSetChanged then redraws every row.
            holder.title_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // 0 becomes 1, and any nonzero value goes back to 0.
                  if(data.isCheck()==0){
                      data.setIsCheck(1);
                  }else{
                      data.setIsCheck(0);
                  }
                  notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
    /**
     * title_ll is the tap target, and content_ll is the part that is hidden or shown.
     */
    private class ViewHolder {
        TextView title_tv,time_tv,content_tv;
        ImageView img;
        LinearLayout title_ll,content_ll;
    }

}
