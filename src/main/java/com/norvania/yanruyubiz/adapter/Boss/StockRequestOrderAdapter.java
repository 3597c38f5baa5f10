/*
 * Lists stock request orders, each row showing the store name, a status label, a time matching the
 * status, action buttons and a nested list of the order's goods. The status codes "10", "30", "40"
 * and "-1" decide which buttons appear, which time field is shown and what the label says. Tapping
 * the row or one of its goods opens StockOrderDetailActivity with the order id and status. The
 * refuse, delete and complete buttons instead pass the order id, row position, current status and
 * a target status to the Inte callback set through setInte, which decides what happens next.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.StockOrderDetailActivity;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.StockOrderData;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

/**
 * description：备货订单
 */
public class StockRequestOrderAdapter extends GeneralBaseAdapter<StockOrderData> {

    /**
     * The button listeners call this callback directly, so it must be set with setInte before any
     * refuse, delete or complete button can be tapped.
     */
    public Inte inte;


    /**
     * Shared by all rows and overwritten on each bind; the status branch below sets it, and the
     * label reads it right after.
     */
    private String status = "";

    public StockRequestOrderAdapter(Context context, List<StockOrderData> lis) {
        super(context, lis);
    }

    /**
     * i is final because the button listeners capture it as the row position they hand to the
     * callback.
     */
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_request_order_layout, null);
            holder.tv_providerName = (TextView) convertView.findViewById(R.id.sr_provider_name_tv);
            holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.sr_status_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.sr_time_tv);
            holder.tv_refuse = (TextView) convertView.findViewById(R.id.sr_refuse_tv);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.sr_delete_tv);
            holder.tv_complete = (TextView) convertView.findViewById(R.id.sr_complete_tv);
            holder.listView = (MListView) convertView.findViewById(R.id.sr_adapter_list);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.bottom_ll);
            holder.adapter_ll = (LinearLayout) convertView.findViewById(R.id.all_order_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // data is final for the same reason: the listeners created below read its id and status
        // when clicked, not when bound.
        final StockOrderData data = listData.get(i);
        if (data != null) {
        if (data.getStoreName() != null && data.getStoreName().length() > 0) {
            holder.tv_providerName.setText(data.getStoreName());
        }
        // All three buttons are hidden and the bottom bar is shown first, so each status branch
        // only turns on what it uses and a recycled row never keeps another order's buttons.
        if (data.getStatus() != null && data.getStatus().length() > 0) {
            holder.tv_refuse.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_complete.setVisibility(View.GONE);
            holder.ll.setVisibility(View.VISIBLE);
            // Pending orders ("10") show the refuse and complete buttons and the order creation
            // time.
            if (data.getStatus().equals("10")) {
                status = "待处理";
                holder.tv_refuse.setVisibility(View.VISIBLE);
                holder.tv_complete.setVisibility(View.VISIBLE);
                if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {
                    holder.tv_time.setText("下单时间：" + TimeUtil.TimeToString(data.getCreateTime()));
                } else {
                    holder.tv_time.setText("下单时间："
                    );
                }
            } else if (data.getStatus().equals("30")) {
                // Shipped orders ("30") hide the whole bottom bar, so no action is offered, and
                // show the shipping time.
                status = "已发货";
                holder.ll.setVisibility(View.GONE);
                if (data.getDistributionTime() != null && data.getDistributionTime().length() > 0) {
                    holder.tv_time.setText("发货时间：" + TimeUtil.TimeToString(data.getDistributionTime()));
                } else {
                    holder.tv_time.setText("发货时间："
                    );
                }
            } else if (data.getStatus().equals("40")) {
                // Completed orders ("40") show only the delete button and the time receipt was
                // confirmed.
                status = "已完成";
                holder.tv_delete.setVisibility(View.VISIBLE);
                if (data.getFinishTime() != null && data.getFinishTime().length() > 0) {
                    holder.tv_time.setText("确认收货时间：" + TimeUtil.TimeToString(data.getFinishTime()));
                } else {
                    holder.tv_time.setText("确认收货时间："
                    );
                }
            } else if (data.getStatus().equals("-1")) {
                // Refused orders ("-1") show only the delete button and, like pending orders, the
                // creation time.
                status = "已拒绝";
                holder.tv_delete.setVisibility(View.VISIBLE);
                if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {
                    holder.tv_time.setText("下单时间：" + TimeUtil.TimeToString(data.getCreateTime()));
                } else {
                    holder.tv_time.setText("下单时间："
                    );
                }
            }
            holder.tv_orderStatus.setText(status);
        }
        if (data.getWares() != null && data.getWares().size() > 0) {
            {
                // A new goods adapter with the purchase-quantity label is built on every bind and
                // shows this order's items.
                StockRequestOrderGoodsAdapter adapter = new StockRequestOrderGoodsAdapter(mContext, data.getWares(), "采购数量");
                holder.listView.setAdapter(adapter);
                // Tapping any goods item opens the same order detail as tapping the row, passing
                // the same id and status extras.
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext.getApplicationContext(), StockOrderDetailActivity.class);
                        intent.putExtra("orderId", data.getId());
                        intent.putExtra("status", data.getStatus());
                        mContext.startActivity(intent);
                    }
                });
            }

        } else {
            // Without goods, both the adapter and the item listener are cleared, so a recycled row
            // neither shows nor opens another order's items.
            holder.listView.setAdapter(null);
            holder.listView.setOnItemClickListener(null);
        }
        // Listeners are set again on every bind so a recycled view acts on the order now at this
        // position, not the one it was first built for.
        holder.adapter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), StockOrderDetailActivity.class);
                intent.putExtra("orderId", data.getId());
                intent.putExtra("status", data.getStatus());
                mContext.startActivity(intent);
            }
        });
        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse passes "-1" as the new status, the same code the refused branch above
                // displays.
                inte.inte(data.getId(), i, data.getStatus(), "-1");

            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes "0" as the new status.
                inte.inte(data.getId(), i, data.getStatus(), "0");
            }
        });
        holder.tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete passes "30", the code the shipped branch above displays.
                inte.inte(data.getId(), i, data.getStatus(), "30");


            }
        });
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_providerName;//供货商
        TextView tv_orderStatus;//订单状态
        TextView tv_time;//创建/发货/收货时间
        TextView tv_refuse;//待处理订单：拒绝
        TextView tv_delete;//已拒绝/已完成订单：删除
        TextView tv_complete;//待处理订单：发货
        LinearLayout ll, adapter_ll;
        MListView listView;
    }

    public interface Inte {
        /**
         * Receives the order id, its row position in listData, its current status and the status
         * the tapped button asks for.
         */
        void inte(String stockOrderId, int position, String oldStatus, String newStatus);
    }

    public void setInte(Inte inte) {
        this.inte = inte;
    }
}
