/*
 * Binds message entries to list rows that carry a swipe menu, showing each message's text and
 * creation date. Taps on a row's delete button are passed to a listener set from outside. Call
 * setSetRecyclerItemListener before any delete tap can happen.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.CommonAdapter;
import com.norvania.yanruyubiz.adapter.ViewHolder;
import com.norvania.yanruyubiz.entiy.StoreManager.MessageEntiy;
import com.norvania.yanruyubiz.view.swipemenu.SwipeHorizontalMenuLayout;
import com.norvania.yanruyubiz.view.swipemenu.listener.SetRecyclerItemListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 *
 */

public class SManagerMessageAdapter extends CommonAdapter<MessageEntiy.DataEntity.Message> {

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }

    private SetRecyclerItemListener setRecyclerItemListener;

    public SManagerMessageAdapter(Context context, List<MessageEntiy.DataEntity.Message> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MessageEntiy.DataEntity.Message messagesEntity = getItem(position);
        final SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) holder.getView(R.id.sml);

        if(!TextUtils.isEmpty(messagesEntity.getEmailInfo())){
            holder.setText(R.id.tv_title, messagesEntity.getEmailInfo());
        }
        if(!TextUtils.isEmpty(messagesEntity.getCreateTime())){
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
            // createTime is read as seconds since the epoch and multiplied by 1000 to get
            // milliseconds for Date. A non-numeric string makes Long.valueOf throw
            // NumberFormatException. The result is formatted as yyyy-MM-dd in the default time
            // zone.
            Long time = Long.valueOf(messagesEntity.getCreateTime());
            Date date = new Date(time*1000);
            holder.setText(R.id.tv_time,sdr.format(date));
        }
        holder.setOnClickListener(R.id.btDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // getAdapterPosition is read at tap time, not taken from the bound position, so it
               // reflects any moves since binding. The row's swipe layout is handed to the
               // listener with the entity.
               setRecyclerItemListener.onItemClick(v, messagesEntity, holder.getAdapterPosition(), sml);
            }
        });
    }
}
