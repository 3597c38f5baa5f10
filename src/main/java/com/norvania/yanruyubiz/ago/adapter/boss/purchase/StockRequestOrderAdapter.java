/*
 * Lists stock purchase orders, each row showing the store name, a status label, a status-specific
 * timestamp and a nested list of the order's goods. The status code decides which action buttons
 * are shown. Taps on those buttons go to the Inte callback with the order id, position, current
 * status and a requested status. Tapping the row or a goods item opens StockOrderDetailActivity
 * with the order id and status. The Inte callback must be set before any action button is tapped.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.boss.purchasing.StockOrderDetailActivity;
import com.norvania.yanruyubiz.ago.adapter.train.GeneralBaseAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.StockOrderData;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

public class StockRequestOrderAdapter extends GeneralBaseAdapter<StockOrderData> {

    /**
     * Holds the label for the row being bound and is kept on the adapter between getView calls.
     * Only the four recognised status codes below assign it.
     */
    private String status = "";

    public StockRequestOrderAdapter(Context context, List<StockOrderData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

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

            holder.adapter_ll = (LinearLayout)convertView.findViewById(R.id.all_order_ll);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // data is final so the click handlers created below capture this row's order.
        final StockOrderData data = listData.get(position);

        if (data != null) {

            if (data.getStoreName() != null && data.getStoreName().length() > 0) {

                holder.tv_providerName.setText(data.getStoreName());

            }

            // All three buttons are hidden and the button bar shown first, so a recycled row drops
            // the previous order's buttons before this order's status turns some back on.
            if(data.getStatus() != null && data.getStatus().length() > 0){

                holder.tv_refuse.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_complete.setVisibility(View.GONE);

                holder.ll.setVisibility(View.VISIBLE);

                // Status "10" offers refuse and complete and shows the order time. "30" hides the
                // whole button bar and shows the shipping time. "40" offers delete with the
                // receipt confirmation time. "-1" offers delete with the order time. A missing
                // time leaves only the prefix text.
                if(data.getStatus().equals("10")){

                    status = "待处理";

                    holder.tv_refuse.setVisibility(View.VISIBLE);

                    holder.tv_complete.setVisibility(View.VISIBLE);

                    if(data.getCreateTime() != null && data.getCreateTime().length() > 0){

                        holder.tv_time.setText("下单时间："+ TimeUtil.TimeToString(data.getCreateTime()));

                    }else {

                        holder.tv_time.setText("下单时间：");

                    }


                }else if(data.getStatus().equals("30")){

                    status = "已发货";

                    holder.ll.setVisibility(View.GONE);


                    if(data.getDistributionTime() != null && data.getDistributionTime().length() > 0){

                        holder.tv_time.setText("发货时间："+ TimeUtil.TimeToString(data.getDistributionTime()));

                    }else {

                        holder.tv_time.setText("发货时间：");

                    }

                }else if(data.getStatus().equals("40")){

                    status = "已完成";

                    holder.tv_delete.setVisibility(View.VISIBLE);

                    if(data.getFinishTime() != null && data.getFinishTime().length() > 0){

                        holder.tv_time.setText("确认收货时间："+TimeUtil.TimeToString(data.getFinishTime()));

                    }else {

                        holder.tv_time.setText("确认收货时间：");

                    }

                }else if(data.getStatus().equals("-1")){

                    status = "已拒绝";

                    holder.tv_delete.setVisibility(View.VISIBLE);

                    if(data.getCreateTime() != null && data.getCreateTime().length() >0){

                        holder.tv_time.setText("下单时间："+TimeUtil.TimeToString(data.getCreateTime()));

                    }else {

                        holder.tv_time.setText("下单时间：");

                    }


                }

                holder.tv_orderStatus.setText(status);

            }

            // A new goods adapter is built on each bind and captions each item's quantity with the
            // fixed purchase-quantity text. Tapping any goods item opens the same detail screen as
            // tapping the row.
            if (data.getWares() != null && data.getWares().size() > 0) {

                StockRequestOrderGoodsAdapter adapter = new StockRequestOrderGoodsAdapter(mContext, data.getWares(), "采购数量");

                holder.listView.setAdapter(adapter);

                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Builds the intent from the application context but starts it through the
                        // adapter's context, passing orderId and status as extras.
                        Intent intent = new Intent(mContext.getApplicationContext(), StockOrderDetailActivity.class);
                        intent.putExtra("orderId",data.getId());
                        intent.putExtra("status",data.getStatus());
                        mContext.startActivity(intent);
                    }
                });


            } else {

                // Clearing the adapter and listener stops a recycled row from still showing or
                // opening the previous order's goods.
                holder.listView.setAdapter(null);

                holder.listView.setOnItemClickListener(null);

            }

            holder.adapter_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext.getApplicationContext(), StockOrderDetailActivity.class);
                    intent.putExtra("orderId",data.getId());
                    intent.putExtra("status",data.getStatus());
                    mContext.startActivity(intent);
                }
            });

            holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Refuse requests status "-1", while delete and complete below request "0" and
                    // "30". The captured position is the one this row was last bound at.
                    inte.inte(data.getId(),position,data.getStatus(),"-1");

                }
            });

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inte.inte(data.getId(),position,data.getStatus(),"0");
                }
            });

            holder.tv_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inte.inte(data.getId(),position,data.getStatus(),"30");
                }
            });


        }

        return convertView;
    }

    private class ViewHolder {

        /**
         * ll is the action button bar, and adapter_ll is the tappable order area that opens the
         * detail screen.
         */
        LinearLayout ll , adapter_ll;

        TextView tv_providerName, tv_orderStatus, tv_time,tv_delete , tv_refuse , tv_complete ;

        MListView listView;

    }

    // Order action callback: order id, list position, current status, requested status
    public interface Inte{
        void inte(String id,int position,String status,String newStatus);
    }

    /**
     * Public and null until setInte is called. The three button handlers call it directly.
     */
    public Inte inte;

    public void setInte(Inte inte) {
        this.inte = inte;
    }
}
