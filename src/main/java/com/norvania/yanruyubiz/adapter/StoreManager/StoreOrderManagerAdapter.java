/*
 * Binds a list of StoreOrderManagerData records to rows of a ListView-style widget, reusing row
 * views through a ViewHolder kept in each row's tag. Each call to getView fills the row's text
 * fields, shows or hides action buttons according to the order's deal status, and rebuilds the
 * nested service-item rows. Every click on a row region is forwarded to the single Inte callback
 * as the order id, the row position, an action label and an extra tag. Only the phone icon and the
 * two remark panels act locally, by opening the dialer or a message dialog. setInte must be called
 * before any row can be clicked, since every forwarding listener calls inte directly.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.dialog.ShowMessageDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.StoreOrderManagerData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

public class StoreOrderManagerAdapter extends BaseAdapter {
	/**
	 * Shared by all rows; it is overwritten with the tapped order's trimmed phone number on each
	 * dial click, just before the dial intent is built.
	 */
	private String phone;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, so callers change rows by editing this list and then notifying the
	 * adapter; getCount and getView read it directly on every call.
	 */
	private List<StoreOrderManagerData> dataList;
	String state;

	public StoreOrderManagerAdapter(Context mContext,
			List<StoreOrderManagerData> dataList) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.dataList = dataList;

	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered or items
		// are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag, so every field set below must be overwritten on each bind or it keeps
		// the previous order's value.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.store_order_manager_adapter_layout, null);
			viewHolder.orderName_tv = (TextView) convertView
					.findViewById(R.id.store_order_name_tv);
			viewHolder.serviceTime_tv = (TextView) convertView
					.findViewById(R.id.store_service_time_tv);
			viewHolder.serviceItem_ll = (LinearLayout) convertView
					.findViewById(R.id.store_service_item_ll);
			viewHolder.beauticianName_tv = (TextView) convertView
					.findViewById(R.id.store_beautician_name_tv);
			viewHolder.cycleTime_tv = (TextView) convertView
					.findViewById(R.id.store_plan_time_tv);
			viewHolder.serviceItemMoney_tv = (TextView) convertView
					.findViewById(R.id.store_service_free_tv);
			viewHolder.customerRequire_ll = (RelativeLayout) convertView
					.findViewById(R.id.store_customer_require_ll);
			viewHolder.customerLike_ll = (RelativeLayout) convertView
					.findViewById(R.id.store_customer_like_ll);
			viewHolder.phone_iv = (ImageView) convertView
					.findViewById(R.id.store_order_phone_tv);
			viewHolder.state_tv = (TextView) convertView
					.findViewById(R.id.store_order_manager_state_tv);

			viewHolder.cancel_tv = (TextView) convertView
					.findViewById(R.id.store_order_manager_cancel_tv);
			viewHolder.ok_tv = (TextView) convertView
					.findViewById(R.id.store_order_manager_ok_tv);
			viewHolder.delete_tv = (TextView) convertView
					.findViewById(R.id.store_order_manager_delete_tv);
			viewHolder.complete_tv = (TextView) convertView
					.findViewById(R.id.store_order_manager_complete_tv);
			viewHolder.order_manager_info_ll = (LinearLayout) convertView
					.findViewById(R.id.order_manager_info_ll);

			viewHolder.tv_ordernumber = (TextView) convertView
					.findViewById(R.id.tv_ordernumber);
			viewHolder.tv_ordertype = (TextView) convertView
					.findViewById(R.id.tv_ordertype);
			viewHolder.tv_haoka = (TextView) convertView
					.findViewById(R.id.tv_haoka);
			viewHolder.tv_shouxian = (TextView) convertView
					.findViewById(R.id.tv_shouxian);
			viewHolder.llTime = (LinearLayout) convertView.findViewById(R.id.ll_time);
			viewHolder.llBeautician = (LinearLayout) convertView.findViewById(R.id.ll_beautician);
			viewHolder.llProject = (LinearLayout) convertView.findViewById(R.id.ll_project);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this data object and position, which is why they are
		// reattached on every bind instead of once per inflated row.
		final StoreOrderManagerData data = dataList.get(position);
		if (data != null) {

			viewHolder.llTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each region forwards a fixed label with an empty tag; the receiver tells the
					// actions apart by the label alone.
					inte.inte(data.getId(), position, "时间修改", "");
				}
			});
			viewHolder.llBeautician.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inte.inte(data.getId(), position, "美容师", "");
				}
			});
			viewHolder.llProject.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					inte.inte(data.getId(), position, "项目", "");
				}
			});
			// The service-item container forwards the same label as llProject, so a tap on either
			// reaches the same handling.
			viewHolder.serviceItem_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					inte.inte(data.getId(), position, "项目", "");
				}
			});

			// Each optional text field is cleared to an empty string when missing, so a recycled
			// row never shows the previous order's value.
			if (null != data.getName() && data.getName().length() > 0) {
				viewHolder.orderName_tv.setText(data.getName());
			} else {
				viewHolder.orderName_tv.setText("");
			}
			if (null != data.getBeauticianName()
					&& data.getBeauticianName().length() > 0) {
				viewHolder.beauticianName_tv.setText(data.getBeauticianName());
			} else {
				viewHolder.beauticianName_tv.setText("");
			}

			if (null != data.getPhone() && data.getPhone().length() > 0) {
				viewHolder.phone_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The number is trimmed at click time rather than at bind time, so a value
						// that is only whitespace opens no dialer.
						phone = data.getPhone().trim();
						if (phone != null && !phone.equals("")) {

							Intent callIntent = new Intent(
									Intent.ACTION_DIAL,
									Uri.parse("tel:"
											+ phone));
							mContext.startActivity(callIntent);
						}
					}
				});
			} else {
				// recycled row must not keep the previous order's dial action
				viewHolder.phone_iv.setOnClickListener(null);
			}

			if (null != data.getTotal_time()
					&& data.getTotal_time().length() > 0) {
				// The total time is shown with a minutes suffix, for example "45" becomes "45分钟".
				viewHolder.cycleTime_tv.setText(data.getTotal_time() + "分钟");

			} else {
				viewHolder.cycleTime_tv.setText("");
			}

			if (null != data.getTotal_price()
					&& data.getTotal_price().length() > 0) {
				viewHolder.serviceItemMoney_tv.setText("￥"
						+ DoubleUtil.KeepTwoDecimal(data.getTotal_price()));

			} else {
				viewHolder.serviceItemMoney_tv.setText("");
			}

			if (null != data.getDeal_no() && data.getDeal_no().length() > 0) {
				viewHolder.tv_ordernumber.setText(data.getDeal_no());

			} else {
				viewHolder.tv_ordernumber.setText("");
			}
			if (null != data.getStart_time()
					&& data.getStart_time().length() > 0) {
				viewHolder.serviceTime_tv.setText(TimeUtil.TimeToString(data
						.getStart_time()));

			} else {
				viewHolder.serviceTime_tv.setText("");
			}
			if (!TextUtils.isEmpty(data.getActualPrice())) {
				viewHolder.tv_shouxian.setText("实际收现：￥"
						+ DoubleUtil.floatTwo(data.getActualPrice()));
			} else {
				viewHolder.tv_shouxian.setText("");

			}
			if (!TextUtils.isEmpty(data.getCardPrice())) {
				viewHolder.tv_haoka.setText("实际耗卡："
						+ "￥"
						+ DoubleUtil.floatTwo(data.getCardPrice()));
			} else {
				viewHolder.tv_haoka.setText("");
			}

			if (null != data.getDeal_status()
					&& data.getDeal_status().length() > 0) {

				// Every status-dependent view is hidden first and then only the ones for the
				// current status are shown again; without this reset a recycled row would keep
				// buttons from its earlier order.
				viewHolder.state_tv.setVisibility(View.GONE);
				viewHolder.delete_tv.setVisibility(View.GONE);
				viewHolder.cancel_tv.setVisibility(View.GONE);
				viewHolder.ok_tv.setVisibility(View.GONE);
				viewHolder.complete_tv.setVisibility(View.GONE);

				viewHolder.tv_haoka.setVisibility(View.GONE);
				viewHolder.tv_shouxian.setVisibility(View.GONE);
				// Cases in order: "10" shows cancel and confirm; "40" shows delete plus the card
				// and cash totals; a status text containing "取消" shows that text and delete; "待付款"
				// shows cancel, the text and complete; any other text shows the text and complete.
				if (data.getDeal_status().equals("10")) {
					viewHolder.cancel_tv.setVisibility(View.VISIBLE);
					viewHolder.ok_tv.setVisibility(View.VISIBLE);

				} else if (data.getDeal_status().equals("40")) {
					viewHolder.delete_tv.setVisibility(View.VISIBLE);
					viewHolder.tv_haoka.setVisibility(View.VISIBLE);
					viewHolder.tv_shouxian.setVisibility(View.VISIBLE);
				} else {
					if (data.getDeal_status().indexOf("取消") != -1) {
						viewHolder.state_tv.setText(data.getDeal_status());
						viewHolder.state_tv.setVisibility(View.VISIBLE);
						viewHolder.delete_tv.setVisibility(View.VISIBLE);
					} else {
						if (data.getDeal_status().equals("待付款")) {
							viewHolder.cancel_tv.setVisibility(View.VISIBLE);
						}
						viewHolder.state_tv.setText(data.getDeal_status());
						viewHolder.state_tv.setVisibility(View.VISIBLE);
						viewHolder.complete_tv.setVisibility(View.VISIBLE);
					}
				}

			}

			// The nested item rows are removed before rebuilding, because a recycled row would
			// otherwise append a second copy of its items.
			viewHolder.serviceItem_ll.removeAllViews();
			if (null != data.getItemList() && data.getItemList().size() > 0) {
				viewHolder.serviceItem_ll.removeAllViews();
				for (int j = 0; j < data.getItems().size(); j++) {
					// Each service item gets a newly inflated child view, so a missing name or
					// price simply leaves that child's text unset with no stale value to clear.
					View views = mLayoutInflater.inflate(
							R.layout.order_list_child_textview_layout, null);
					TextView tv_item = (TextView) views
							.findViewById(R.id.order_list_child_serviceitem_tv);
					TextView tv_price = (TextView) views
							.findViewById(R.id.order_list_child_price);

					if (data.getItems().get(j) != null) {
						if (!TextUtils.isEmpty(data.getItems().get(j)
								.getItemName())) {
							tv_item.setText(data.getItems().get(j)
									.getItemName()
									);
						}
						if (!TextUtils.isEmpty(data.getItems().get(j).getPrice())) {
							tv_price.setText("￥"
									+  data.getItems().get(j)
									.getPrice());
						}
					}

					viewHolder.serviceItem_ll.addView(views);
				}

			}

			viewHolder.customerRequire_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap is reported to the callback before the dialog opens, using the same
					// label as a tap on the info area.
					inte.inte(data.getId(),
							position, "111111", "");
					ShowMessageDialog.Builder dialog = new ShowMessageDialog.Builder(
							mContext);
					dialog.setTitle("客户要求");

					if (null != data.getRemark()
							&& data.getRemark().length() > 0) {
						dialog.setMessage(data.getRemark());
					} else {
						// A missing or empty remark still opens the dialog, showing the
						// placeholder text instead.
						dialog.setMessage("无");

					}
					dialog.setNegativeImageView(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});
					dialog.create().show();

				}
			});

			viewHolder.customerLike_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					inte.inte(data.getId(),
							position, "111111", "");
					ShowMessageDialog.Builder dialog = new ShowMessageDialog.Builder(
							mContext);
					dialog.setTitle("美容师备注");

					if (null != data.getRemarkList()
							&& data.getRemarkList().size() > 0) {
						// Remarks are numbered from one and each ends with a full stop and a
						// newline; two remarks "a" and "b" give "1: a。\n2: b。\n".
						StringBuffer sb=new StringBuffer();
						for (int q=0;q<data.getRemarkList().size();q++){
							sb.append((q+1)+": "+data.getRemarkList().get(q) +"。\n");
						}
						dialog.setMessage(String.valueOf(sb));
					} else {
						dialog.setMessage("无");
					}
					dialog.setNegativeImageView(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});
					dialog.create().show();

				}
			});

			viewHolder.complete_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					inte.inte(data.getId(),
							position, "确认完成",data.getDeal_status());
				}
			});
			viewHolder.cancel_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					inte.inte(data.getId(),
							position, "取消", "");
				}
			});
			viewHolder.ok_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					inte.inte(data.getId(),
							position, "确认订单", "");
				}
			});
			viewHolder.delete_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tag tells the two delete cases apart: "40" when the status is exactly
					// "40", otherwise "-1", which covers the cancelled states that also show
					// delete.
					if (data.getDeal_status().equals("40")) {
						inte.inte(data.getId(),
								position, "删除订单", "40");
					} else {
						inte.inte(data.getId(),
								position, "删除订单", "-1");
					}
				}
			});

			// A tap anywhere on the info area reports the same label as the two remark panels,
			// with no dialog.
			viewHolder.order_manager_info_ll
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							inte.inte(data.getId(), position,
									"111111", "");

						}
					});

			if (null != data.getTcFlag() && data.getTcFlag().length() > 0) {
				// Only a flag of exactly "0" is labelled as a single item; any other non-empty
				// flag is labelled as a package.
				if ("0".equals(data.getTcFlag())) {
					viewHolder.tv_ordertype.setText("单次项目");
				} else {
					viewHolder.tv_ordertype.setText("套餐项目");
				}
			}

		}
		// The row is returned even when the data at this position is null, in which case it keeps
		// whatever its last binding set.
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row so rebinding avoids repeated findViewById
	 * lookups.
	 */
	private class ViewHolder {
		private LinearLayout infoLL, timeLL,llTime,llBeautician,llProject;
		private ImageView iv;
		private RelativeLayout test, customerRequire_ll, customerLike_ll;
		private TextView orderName_tv, beauticianName_tv, cycleTime_tv,
				serviceItemMoney_tv, serviceTime_tv, tv_ordernumber,
				tv_ordertype, tv_shouxian, tv_haoka;
		private LinearLayout serviceItem_ll;

		private ImageView phone_iv;
		private TextView state_tv;
		private TextView ok_tv, cancel_tv, delete_tv, complete_tv;
		private LinearLayout order_manager_info_ll;

	}

	/**
	 * The single receiver of every forwarded action; it stays null until setInte is called, and
	 * any forwarding click before that would throw.
	 */
	public Inte inte;

	public void setInte(Inte inte) {
		this.inte = inte;
	}

	public interface Inte {
		/**
		 * The first argument receives the order's id from getId; actionName is one of the fixed
		 * labels used in getView, and tag is empty except for completion, which gets the status,
		 * and deletion, which gets "40" or "-1".
		 */
		void inte(String shopId, int position, String actionName, String tag);

	}

}
