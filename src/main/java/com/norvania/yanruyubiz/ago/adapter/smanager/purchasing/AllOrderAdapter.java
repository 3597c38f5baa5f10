/*
 * Shows purchase orders, one row each: order time, a status label mapped from the status code, and
 * the action buttons that status allows. Each row also holds a nested MListView whose
 * OrderDetailAdapter lists the order's wares. Tapping the header or any ware row opens
 * OrderManageDetailActivity with the order id. Action-button taps go to the Inte callback with the
 * position, status and an action label, so setInte must be called before they can be handled.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.purchasing;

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
import com.norvania.yanruyubiz.activity.StoreManager.OrderManageDetailActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.OrdEnty;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

/**
 * 全部订单
 *
 */

public class AllOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<OrdEnty.DataEntity.OrdersEntity> listData;
    /**
     * Receives every action-button tap. It is read when the tap happens, so it may be set after
     * the adapter is attached.
     */
    public Inte inte;

    public void setInte(Inte inte) {
        this.inte = inte;
    }

    public AllOrderAdapter(Context context, List<OrdEnty.DataEntity.OrdersEntity> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.listData = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_allordermanager, null);
            holder.tv_providerName = (TextView) convertView.findViewById(R.id.all_order_provider_name_tv);
            holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.all_order_status_tv);
            holder.tv_count = (TextView) convertView.findViewById(R.id.all_order_count_tv);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.all_order_cancel_tv);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.all_order_pay_tv);
            holder.tv_complete = (TextView) convertView.findViewById(R.id.all_order_complete_tv);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.all_order_delete_tv);
            holder.listView = (MListView) convertView.findViewById(R.id.all_order_adapter_list);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.all_order_ll);
            holder.providerName_rl = (RelativeLayout) convertView.findViewById(R.id.all_order_provider_name_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrdEnty.DataEntity.OrdersEntity data = listData.get(position);
        if (data != null) {
            if (data.getStatus() != null && data.getStatus().length() > 0) {
                String status = "";
                // All four buttons are hidden first, then only those the status allows are shown.
                // This keeps a recycled row from keeping buttons left over from a previous order's
                // status.
                holder.tv_cancel.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_complete.setVisibility(View.GONE);
                // Status "10" shows "待发货" with no buttons. "30" shows "待收货" with the
                // confirm-receipt button. "-1" shows "被拒" with delete. Any other non-empty code
                // shows "已收货" with delete.
                if (data.getStatus().equals("10")) {
                    status = "待发货";
                } else if (data.getStatus().equals("30")) {
                    status = "待收货";
                    holder.tv_complete.setVisibility(View.VISIBLE);
                } else if (data.getStatus().equals("-1")) {
                    status = "被拒";
                    holder.tv_delete.setVisibility(View.VISIBLE);
                } else {
                    status = "已收货";
                    holder.tv_delete.setVisibility(View.VISIBLE);
                }
                if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {
                    // The order time fills the header text, prefixed with "下单时间：". It is set only
                    // when createTime is non-empty, otherwise the reused view keeps its text.
                    holder.tv_providerName.setText("下单时间：" + TimeUtil.TimeToString(data.getCreateTime()));
                }
                holder.tv_orderStatus.setText(status);
            }
        }
        // A new OrderDetailAdapter is built on every bind from this order's wares list as given.
        // This runs outside the null check on data, so data must not be null here.
        OrderDetailAdapter adapter = new OrderDetailAdapter(mContext, data.getWares());
        holder.listView.setAdapter(adapter);
        holder.listView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.bg_boss)));
        // Any tap on a ware row opens the same order detail. The inner position is ignored and
        // only the order id is passed.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mContext.startActivity(new Intent(mContext, OrderManageDetailActivity.class).putExtra("id",data.getId()));
            }
        });
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument names the action, so one callback can handle cancel, confirm
                // and delete. The current status string is sent with it.
                inte.inte(position, data.getStatus(), "取消订单");
            }
        });
        holder.tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inte.inte(position, data.getStatus(), "确认收货");
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inte.inte(position, data.getStatus(), "删除订单");
            }
        });
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reordering passes "再次订货" as both status and action label, not the order's status
                // code.
                inte.inte(position, "再次订货", "再次订货");
            }
        });
        holder.providerName_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderManageDetailActivity.class).putExtra("id",data.getId()));
            }
        });
        return convertView;
    }

    /*listview加载view*/
    private class ViewHolder {
        TextView tv_providerName;//下单时间
        TextView tv_orderStatus;//状态
        TextView tv_count;
        TextView tv_cancel;//取消订单
        TextView tv_pay;//再次订货
        TextView tv_complete;//确认收货
        TextView tv_delete;//删除订单
        MListView listView;//相同订单的具体信息
        LinearLayout ll;
        RelativeLayout providerName_rl;
    }
    /**
     * possition is the order row, status is the order's status code (or the reorder label), and
     * how names the action.
     */
    public interface Inte {
        void inte(int possition, String status, String how);
    }
}
