/*
 * Binds staff message entities into swipe-menu rows of a CommonAdapter, showing the content and a
 * creation date, and forwards delete-button clicks to a listener set from outside.
 */
package com.norvania.yanruyubiz.ago.adapter.satff.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.CommonAdapter;
import com.norvania.yanruyubiz.adapter.ViewHolder;
import com.norvania.yanruyubiz.entiy.Staff.MessEnty;
import com.norvania.yanruyubiz.view.swipemenu.SwipeHorizontalMenuLayout;
import com.norvania.yanruyubiz.view.swipemenu.listener.SetRecyclerItemListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SatffMessageAdapter extends CommonAdapter<MessEnty.DataEntity.MessagesEntity> {

    /**
     * Must be set through the setter before any delete button is clicked, because onClick calls it
     * directly.
     */
    private SetRecyclerItemListener setRecyclerItemListener;

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }

    public SatffMessageAdapter(Context context, List<MessEnty.DataEntity.MessagesEntity> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MessEnty.DataEntity.MessagesEntity messagesEntity = getItem(position);
        final SwipeHorizontalMenuLayout sml =  holder.getView(R.id.sml);
        // When content or creation time is empty, that view is not written in this call.
        if (!TextUtils.isEmpty(messagesEntity.getContent())) {
            holder.setText(R.id.tv_title, messagesEntity.getContent());
        }
        if (!TextUtils.isEmpty(messagesEntity.getCreateTime())) {
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // createTime is parsed as a count of seconds and scaled to milliseconds for Date; for
            // example "60" becomes 60000 ms after the epoch, then it is formatted as
            // year-month-day.
            Long num = Long.valueOf(messagesEntity.getCreateTime());
            Date date = new Date(num*1000L);
            holder.setText(R.id.tv_time, dateFormat.format(date));
        }

        holder.setOnClickListener(R.id.btDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // matches where the row sits after earlier inserts or removals. The swipe layout
                // is passed along with the message.
                setRecyclerItemListener.onItemClick(v, messagesEntity, holder.getAdapterPosition(), sml);
            }
        });
    }

}
