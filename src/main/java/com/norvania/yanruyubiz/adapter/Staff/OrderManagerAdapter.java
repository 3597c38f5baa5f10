/*
 * Shows a list of orders, each with a tappable header holding the start time and a collapsible
 * body with the name, beautician, duration, price, service items and a call button. Each order's
 * select flag holds its open state: tapping the header flips the flag and calls
 * notifyDataSetChanged, and getView then hides or shows the body from that flag. Tapping the
 * requirement or remark areas opens a ShowMessageDialog with the order's text, or 无 when there is
 * none. Rows are reused through the ViewHolder tag, so every field and listener is cleared or
 * rebound on each call.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.dialog.ShowMessageDialog;
import com.norvania.yanruyubiz.entiy.Staff.OrderManagerData;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

public class OrderManagerAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<OrderManagerData.OrderManagerListData> listData;

    /**
     * Keeps the caller's list itself, so changes to that list show after notifyDataSetChanged.
     */
    public OrderManagerAdapter(Context mContext, List<OrderManagerData.OrderManagerListData> listData) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The row is inflated once and its child views are cached; a reused row takes its holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.order_manager_layout, null);
            viewHolder.timeLL = (LinearLayout) convertView.findViewById(R.id.order_manager_title_rl);
            viewHolder.infoLL = (LinearLayout) convertView.findViewById(R.id.order_manager_info_ll);
            viewHolder.timeTV = (TextView) convertView.findViewById(R.id.order_list_group_txt);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.order_list_group_iv);

            viewHolder.orderName_tv = (TextView) convertView.findViewById(R.id.order_name_tv);
            viewHolder.serviceTime_tv = (TextView) convertView.findViewById(R.id.service_time_tv);

            viewHolder.serviceItem_ll = (LinearLayout) convertView.findViewById(R.id.service_item_ll);

            viewHolder.beauticianName_tv = (TextView) convertView.findViewById(R.id.beautician_name_tv);
            viewHolder.cycleTime_tv = (TextView) convertView.findViewById(R.id.plan_time_tv);
            viewHolder.serviceItemMoney_tv = (TextView) convertView.findViewById(R.id.service_free_tv);

            viewHolder.customerRequire_ll = (RelativeLayout) convertView.findViewById(R.id.customer_require_ll);
            viewHolder.customerLike_ll = (RelativeLayout) convertView.findViewById(R.id.customer_like_ll);

            viewHolder.phone_iv = (ImageView) convertView.findViewById(R.id.order_phone_tv);

            viewHolder.line = convertView.findViewById(R.id.line);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners created below can capture this row's order.
        final OrderManagerData.OrderManagerListData orderManagerData = listData.get(position);
        if (listData != null && listData.size() > 0) {
            if (orderManagerData != null) {
                // The text fields are cleared first because a reused row still holds the previous
                // order's values, and the checks below only set fields that have data.
                viewHolder.timeTV.setText("");
                viewHolder.serviceTime_tv.setText("");
                viewHolder.orderName_tv.setText("");
                viewHolder.beauticianName_tv.setText("");
                viewHolder.cycleTime_tv.setText("");
                viewHolder.serviceItemMoney_tv.setText("");
                if (orderManagerData.getStart_time() != null && orderManagerData.getStart_time().length() > 0) {
                    // The same start time is formatted twice: by timeToString for the header and
                    // by TimeToString for the service time line.
                    viewHolder.timeTV.setText(TimeUtil.timeToString(orderManagerData.getStart_time()));
                    viewHolder.serviceTime_tv.setText(TimeUtil.TimeToString(orderManagerData.getStart_time()));
                }
                if (orderManagerData.getName() != null && orderManagerData.getName().length() > 0) {
                    viewHolder.orderName_tv.setText(orderManagerData.getName());
                }

                if (orderManagerData.getBeauticianName() != null && orderManagerData.getBeauticianName().length() > 0) {
                    viewHolder.beauticianName_tv.setText(orderManagerData.getBeauticianName());
                }
                if (orderManagerData.getTotalTime() != null && orderManagerData.getTotalTime().length() > 0) {
                    // Duration is shown in minutes, so "90" becomes "90分钟"; below, the price gets
                    // a yuan sign, so "128" becomes "￥128".
                    viewHolder.cycleTime_tv.setText(orderManagerData.getTotalTime() + "分钟");
                }
                if (orderManagerData.getTotal_price() != null && orderManagerData.getTotal_price().length() > 0) {
                    viewHolder.serviceItemMoney_tv.setText("￥" + orderManagerData.getTotal_price());
                }

                // Any listener left from a recycled row is dropped, so an order without a phone
                // number does not dial another order's number.
                viewHolder.phone_iv.setOnClickListener(null);
                if (orderManagerData.getPhone() != null && orderManagerData.getPhone().length() > 0) {
                    viewHolder.phone_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed number is kept in the adapter-wide phone field and
                            // passed to ACTION_DIAL, which opens the dialer with the number filled
                            // in rather than placing the call.
                            phone = orderManagerData.getPhone().trim();
                            if (phone != null && !phone.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }

                // The service item rows are rebuilt on every bind: old ones are removed, then one
                // text row is inflated per name.
                viewHolder.serviceItem_ll.removeAllViews();
                if (orderManagerData.getItems().getNames() != null && orderManagerData.getItems().getNames().size() > 0) {
                    for (int j = 0; j < orderManagerData.getItems().getNames().size(); j++) {
                        View views = mLayoutInflater.inflate(R.layout.order_list_child_textview_layout, null);
                        TextView tv_item = (TextView) views.findViewById(R.id.order_list_child_serviceitem_tv);
                        tv_item.setText(orderManagerData.getItems().getNames().get(j));
                        viewHolder.serviceItem_ll.addView(views);
                    }
                }

                // This listener is set again on every bind, so it always refers to the order now
                // shown in the row.
                viewHolder.customerRequire_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMessageDialog.Builder dialog = new ShowMessageDialog.Builder(mContext);
                        dialog.setTitle("客户要求");
                        if (orderManagerData.getBuilder() != null && orderManagerData.getBuilder().length() > 0) {
                            dialog.setMessage(orderManagerData.getBuilder());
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

                viewHolder.customerLike_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMessageDialog.Builder dialog = new ShowMessageDialog.Builder(mContext);
                        dialog.setTitle("美容师备注");
                        // Remarks are numbered from 1 and joined with no separator, so remarks "a"
                        // and "b" give "1: a2: b".
                        if (orderManagerData.getLikes() != null && orderManagerData.getLikes().size() != 0) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < orderManagerData.getLikes().size(); i++) {
                                buffer.append(i + 1 + ": " + orderManagerData.getLikes().get(i).getRemark());
                            }
                            dialog.setMessage(buffer + "");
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
                // A header tap toggles select between 0 and 1 on the data object itself, so the
                // open state survives row recycling and scrolling; notifyDataSetChanged then
                // redraws the list.
                viewHolder.timeLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderManagerData.getSelect() == 0) {
                            orderManagerData.setSelect(1);
                        } else {
                            orderManagerData.setSelect(0);
                        }
                        notifyDataSetChanged();
                    }
                });
                // select 0 means collapsed, with the body gone and the closed arrow icon; any
                // other value shows the body with the open icon.
                if (orderManagerData.getSelect() == 0) {
                    viewHolder.infoLL.setVisibility(View.GONE);
                    viewHolder.iv.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
                } else {
                    viewHolder.infoLL.setVisibility(View.VISIBLE);
                    viewHolder.iv.setImageResource(R.mipmap.ygfsh_dk_xuanze_1);
                }
            }
        }
        return convertView;
    }

    /**
     * Written by the dial listener on each tap and shared by all rows.
     */
    private String phone;

    /**
     * Cached child views of one row, held in that row's tag.
     */
    private class ViewHolder {

        private LinearLayout timeLL;
        private LinearLayout infoLL;
        private View line;
        private TextView orderName_tv;
        private TextView timeTV;

        private TextView beauticianName_tv;
        private ImageView iv;

        private TextView serviceTime_tv;

        private LinearLayout serviceItem_ll;

        private RelativeLayout test;

        private TextView cycleTime_tv;
        private TextView serviceItemMoney_tv;

        private ImageView phone_iv;

        private RelativeLayout customerRequire_ll;
        private RelativeLayout customerLike_ll;


    }

}
