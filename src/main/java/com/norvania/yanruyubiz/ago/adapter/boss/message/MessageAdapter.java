/*
 * Binds message entries into swipeable list rows built by the shared CommonAdapter. The base class
 * binds first, then the row shows the email info as its title and the creation time, each only
 * when non-empty. The delete button passes the row's data, its current position and its swipe
 * layout to a caller-supplied listener. That listener must be set before any delete button is
 * tapped.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.CommonAdapter;
import com.norvania.yanruyubiz.adapter.ViewHolder;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.view.swipemenu.SwipeHorizontalMenuLayout;
import com.norvania.yanruyubiz.view.swipemenu.listener.SetRecyclerItemListener;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessEnty.DataEntity.MessagesEntity>{

    /**
     * Receives delete taps, and only the click handler below reads it.
     */
    private SetRecyclerItemListener setRecyclerItemListener;

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener){

        this.setRecyclerItemListener = setRecyclerItemListener;

    }

    public MessageAdapter(Context context, List<MessEnty.DataEntity.MessagesEntity> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MessEnty.DataEntity.MessagesEntity messagesEntity = getItem(position);

        final SwipeHorizontalMenuLayout sml = holder.getView(R.id.sml);

        if(!TextUtils.isEmpty(messagesEntity.getEmailInfo())){

            holder.setText(R.id.tv_title,messagesEntity.getEmailInfo());

        }

        if(!TextUtils.isEmpty(messagesEntity.getCreateTime())){

            holder.setText(R.id.tv_time,messagesEntity.getCreateTime());

        }

        holder.setOnClickListener(R.id.btDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the holder's adapter position at click time rather than the bound
                // position, so the index stays current if rows were removed after binding.
                setRecyclerItemListener.onItemClick(view,messagesEntity,holder.getAdapterPosition(),sml);

            }
        });

    }
}
