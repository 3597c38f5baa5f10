/*
 * Backs the purchase order list: each row shows the supplier name, a status label, the total price
 * and a nested list of the order's goods, built with AllOrderChildAdapter. The status code and the
 * evaluation flag decide which action buttons are visible. Each button forwards the order number,
 * row position and a status or action label to the Inte callback set through setInte. The screen
 * that owns this adapter carries out the action. Tapping the supplier opens ProviderActivity, and
 * tapping any goods item opens OrderDetailActivity for the whole order.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AllOrderBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

/**
 * 描述：所有订单的适配器
 */
public class AllOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Keeps the caller's list reference; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<AllOrderBean> listData;

    public AllOrderAdapter(Context mContext, List<AllOrderBean> listData) {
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
        // The row position is used as the ID, so it carries no link to the order itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its views in a ViewHolder only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_all_order_layout, null);
            holder.tv_providerName = (TextView) convertView.findViewById(R.id.all_order_provider_name_tv);
            holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.all_order_status_tv);
            holder.tv_count = (TextView) convertView.findViewById(R.id.all_order_count_tv);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.all_order_cancel_tv);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.all_order_pay_tv);
            holder.tv_complete = (TextView) convertView.findViewById(R.id.all_order_complete_tv);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.all_order_delete_tv);
            holder.tv_evaluate = (TextView) convertView.findViewById(R.id.all_order_evaluation_tv);
            holder.listView = (MListView) convertView.findViewById(R.id.all_order_adapter_list);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.all_order_ll);
            holder.providerName_rl = (RelativeLayout) convertView.findViewById(R.id.all_order_provider_name_ll);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Captured as final so the click listeners below use this row's order even after the view
        // is rebound.
        final AllOrderBean data = listData.get(position);
        if (data != null) {
            if (data.getSupplier_name() != null && data.getSupplier_name().length() > 0) {
                holder.tv_providerName.setText(data.getSupplier_name());
                // The supplier ID and name are read when the tap happens, so the provider screen
                // gets the order's values at that moment.
                holder.providerName_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(
                                new Intent(mContext.getApplicationContext(), ProviderActivity.class)
                                        .putExtra("id", data.getSupplier_id())
                                        .putExtra("name", data.getSupplier_name())
                        );
                    }
                });
            }
            if (data.getStatus() != null && data.getStatus().length() > 0) {
                //状态[10：待付款 20：待发货 30：待收货 -1：取消]
                String status="";
                // Every action button is hidden first because the row may be recycled from an
                // order in another state; each branch then shows only its own buttons.
                holder.tv_cancel.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_evaluate.setVisibility(View.GONE);
                holder.tv_complete.setVisibility(View.GONE);
                if (data.getStatus().equals("10")) {
                    status = "待付款";
                    holder.tv_cancel.setVisibility(View.VISIBLE);
                    holder.tv_pay.setVisibility(View.VISIBLE);
                } else if (data.getStatus().equals("20")) {
                    status = "待发货";
                } else if (data.getStatus().equals("30")) {
                    status = "待收货";
                    holder.tv_complete.setVisibility(View.VISIBLE);
                } else if (data.getStatus().equals("-1")) {
                    status = "已取消";
                    holder.tv_delete.setVisibility(View.VISIBLE);
                } else {
                    // Any status other than 10, 20, 30 or -1 is decided by pj_flag. "1" shows
                    // completed with delete. Any other non-empty flag shows awaiting evaluation
                    // with delete and evaluate. A null or empty flag leaves the label empty and
                    // every button hidden.
                    if (data.getPj_flag()!=null&&data.getPj_flag().length() > 0) {
                        if (data.getPj_flag().equals("1")) {
                            status = "已完成";
                            holder.tv_delete.setVisibility(View.VISIBLE);
                        }else{
                            status = "待评价";
                            holder.tv_delete.setVisibility(View.VISIBLE);

                            holder.tv_evaluate.setVisibility(View.VISIBLE);
                        }
                    }

                }
                holder.tv_orderStatus.setText(status);
            }
            if (data.getPrice() != null && data.getPrice().length() > 0)
                holder.tv_count.setText("总计：￥" + (DoubleUtil.KeepTwoDecimal(data.getPrice())));
            if (data.getGoods() != null && data.getGoods().size() > 0) {
                // A new child adapter is created on every bind, so the nested list always shows
                // the goods of the order now bound to this row.
                AllOrderChildAdapter adapter = new AllOrderChildAdapter(mContext, data.getGoods());
                holder.listView.setAdapter(adapter);
                //点击时的选中背景与底色一致
                holder.listView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.bg_boss)));
                // The clicked item's position is ignored; any goods item opens the detail page of
                // the enclosing order.
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转订单详情页面，携带 orderNo
                        mContext.startActivity(new Intent(mContext.getApplicationContext(), OrderDetailActivity.class)
                                .putExtra("orderId",data.getOrder_no()));
                    }
                });

            } else {
                // Clearing the adapter and the listener stops a recycled row from showing or
                // opening another order's goods.
                holder.listView.setAdapter(null);
                holder.listView.setOnItemClickListener(null);
            }

            // The listeners are set for every button on each bind, but only the visible ones can
            // be tapped. For cancel, complete and delete, the order's real status code is passed.
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消订单
                    inte.inte(data.getOrder_no(),position,data.getStatus(),"取消订单");

                }
            });
            holder.tv_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确认收货
                   inte.inte(data.getOrder_no(),position,data.getStatus(),"确认收货");
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除订单
                  inte.inte(data.getOrder_no(),position,data.getStatus(),"删除订单");
                }
            });
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //支付
                    inte.inte(data.getOrder_no(),position,"支付","支付");
                }
            });
            holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //评价
                   inte.inte(data.getOrder_no(),position,"评价","评价");
                }
            });

        }


        return convertView;
    }

    /**
     * Must be set through setInte before any action button is tapped; every handler calls it
     * without a null check.
     */
    public Inte inte;
    public void setInte(Inte a){
        inte=a;
    }

    private class ViewHolder {
        TextView tv_providerName;
        TextView tv_orderStatus;
        TextView tv_count;
        TextView tv_cancel;
        TextView tv_complete;
        TextView tv_delete;
        TextView tv_evaluate;
        TextView tv_pay;
        LinearLayout ll;
        MListView listView;
        RelativeLayout providerName_rl;
    }
    public interface Inte{
        /**
         * status is the order's status code, or the pay or evaluate label for those two actions;
         * ss is a label naming the action.
         */
        void inte(String orderNo,int position,String status,String ss);
    }
}
