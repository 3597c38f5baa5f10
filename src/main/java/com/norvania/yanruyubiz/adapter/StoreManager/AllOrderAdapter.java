/*
 * Binds order entries to rows that show a status label, the order time and a nested list of wares
 * filled by OrderDetailAdapter. The status code picks the label and which action buttons are
 * visible. Button taps are not handled here. Each tap is passed to the Inte callback with the row
 * position, the status and a fixed action label, so setInte must be called before any button can
 * be tapped. Tapping the header area or any ware opens OrderManageDetailActivity with the order id
 * in the extra "id".
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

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
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so changes to it show up once the adapter is
	 * notified.
	 */
	private List<OrdEnty.DataEntity.OrdersEntity> listData;

	/**
	 * Receives every action-button tap. It stays null until setInte is called.
	 */
	public Inte inte;

	private Context mContext;
	private LayoutInflater inflater;

	public void setInte(Inte inte) {
		this.inte = inte;
	}

	public AllOrderAdapter(Context mContext, List<OrdEnty.DataEntity.OrdersEntity> listData) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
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
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_allordermanager,
					null);
			holder.tv_providerName = (TextView) convertView
					.findViewById(R.id.all_order_provider_name_tv);
			holder.tv_orderStatus = (TextView) convertView
					.findViewById(R.id.all_order_status_tv);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.all_order_count_tv);
			holder.tv_cancel = (TextView) convertView
					.findViewById(R.id.all_order_cancel_tv);
			holder.tv_pay = (TextView) convertView
					.findViewById(R.id.all_order_pay_tv);
			holder.tv_complete = (TextView) convertView
					.findViewById(R.id.all_order_complete_tv);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.all_order_delete_tv);
			holder.listView = (MListView) convertView
					.findViewById(R.id.all_order_adapter_list);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.all_order_ll);
			holder.providerName_rl = (RelativeLayout) convertView.findViewById(R.id.all_order_provider_name_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrdEnty.DataEntity.OrdersEntity itemData = listData.get(position);
		if (itemData != null) {
			// With a null or empty status, no label or button visibility is touched, so a recycled
			// row keeps whatever its previous binding set.
			if(itemData.getStatus()!=null&&itemData.getStatus().length()>0){
				// All four buttons are hidden first because the view may be recycled; the branches
				// below then reveal only the one that applies.
				holder.tv_cancel.setVisibility(View.GONE);
				holder.tv_delete.setVisibility(View.GONE);
				holder.tv_pay.setVisibility(View.GONE);
				holder.tv_complete.setVisibility(View.GONE);
				String status = null;
				// For example, "30" shows "待发货"'s successor "待收货" (awaiting receipt) with the
				// confirm button, "-1" shows rejected with delete, and any other code, such as
				// "20", shows received with delete.
				if(itemData.getStatus().equals("10")){
					status = "待发货";
				}else if(itemData.getStatus().equals("30")){
					status = "待收货";
					holder.tv_complete.setVisibility(View.VISIBLE);
				}else if(itemData.getStatus().equals("-1")){
					status = "被拒";
					holder.tv_delete.setVisibility(View.VISIBLE);
				}else{
					status = "已收货";
					holder.tv_delete.setVisibility(View.VISIBLE);
				}

				// The order time is written into the provider-name field. When createTime is null
				// or empty, the field keeps its earlier text.
				if(itemData.getCreateTime()!=null&&itemData.getCreateTime().length()>0){
					holder.tv_providerName.setText("下单时间："+TimeUtil.TimeToString(itemData.getCreateTime()));
				}
				holder.tv_orderStatus.setText(status);
			}
		}
		// A new nested adapter is created on every bind, so the ware list is rebuilt each time the
		// row is shown.
		OrderDetailAdapter adapter = new OrderDetailAdapter(mContext, itemData.getWares());
		holder.listView.setAdapter(adapter);
		holder.listView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.bg)));
		// Every listener is reassigned on each bind and captures this bind's itemData and
		// position, so a recycled row never acts on the order it showed before.
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click handler's own position parameter hides the outer one, so tapping any
				// ware opens the detail of the whole order.
				mContext.startActivity(new Intent(mContext, OrderManageDetailActivity.class)
						.putExtra("id",itemData.getId()));
			}
		});
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives the raw status code plus the action label "取消订单" (cancel
				// order).
				inte.inte(position, itemData.getStatus(), "取消订单");
			}
		});
		holder.tv_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inte.inte(position, itemData.getStatus(), "确认收货");
			}
		});
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inte.inte(position, itemData.getStatus(), "删除订单");
			}
		});
		holder.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reorder action passes "再次订货" as both status and type, so the receiver gets
				// no status code for it.
				inte.inte(position, "再次订货", "再次订货");
			}
		});
		holder.providerName_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, OrderManageDetailActivity.class)
						.putExtra("id",itemData.getId()));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_providerName, tv_orderStatus, tv_count, tv_cancel,tv_complete, tv_pay, tv_delete;
		MListView listView;
		LinearLayout ll;
		RelativeLayout providerName_rl;
	}

	/**
	 * The type argument is always one of the four fixed action labels used above.
	 */
	public interface Inte {
		void inte(int position, String status, String type);
	}
}
