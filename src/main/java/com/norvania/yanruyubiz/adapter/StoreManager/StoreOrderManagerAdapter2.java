/*
 * Shows order rows with the customer name, action buttons picked by the order's status, and a
 * nested list of appointment times. Each row with times gets its own inner adapter over that
 * order's time entries, and it formats each time through TimeUtil.TimeToString. The phone icon
 * opens the dialer with the order's number. Cancel, accept, complete and info taps go to the Inte
 * callback as the position plus a fixed label, so the host finds the order in its own list by
 * position.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.OrderEnty;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderManagerAdapter2 extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String phone;
    public Inte inte;

    /**
     * Kept by reference, so the host's list and this adapter always see the same entries.
     */
    private List<OrderEnty.DataEntity.OnekeysEntity> dataList;
    private List<OrderEnty.DataEntity.OnekeysEntity.OnekeysTimesEntity> list = new ArrayList<>();

    public StoreOrderManagerAdapter2(Context context, List<OrderEnty.DataEntity.OnekeysEntity> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    /**
     * No order id is passed here, unlike the first order adapter. The host has to map pos back to
     * its entry, and remark is always "".
     */
    public interface Inte {
        void inte(int pos, String statue, String remark);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.store_order_manager_adapter_layout2, null);
            viewHolder.lv_list = (MListView) convertView.findViewById(R.id.lv_list);
            viewHolder.store_order_name_tv = (TextView) convertView.findViewById(R.id.store_order_name_tv);
            viewHolder.store_order_manager_complete_tv = (TextView) convertView.findViewById(R.id.store_order_manager_complete_tv);
            viewHolder.store_order_manager_ok_tv = (TextView) convertView.findViewById(R.id.store_order_manager_ok_tv);
            viewHolder.store_order_manager_cancel_tv = (TextView) convertView.findViewById(R.id.store_order_manager_cancel_tv);
            viewHolder.store_order_phone_tv = (ImageView) convertView.findViewById(R.id.store_order_phone_tv);
            viewHolder.order_manager_info_ll = (LinearLayout) convertView.findViewById(R.id.order_manager_info_ll);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the name and button visibility sit inside this guard. The code after it still reads
        // dataList.get(position) directly.
        if (dataList != null && dataList.size() > 0) {
            if (dataList.get(position).getUserName() != null && !dataList.get(position).getUserName().equals("")) {
                viewHolder.store_order_name_tv.setText(dataList.get(position).getUserName());
            }
            // A status of "1" shows accept and cancel. A status of "-1" shows only the complete
            // button, which sends "删除". Any other status shows none of these buttons.
            viewHolder.store_order_manager_complete_tv.setVisibility(View.GONE);
            viewHolder.store_order_manager_ok_tv.setVisibility(View.GONE);
            viewHolder.store_order_manager_cancel_tv.setVisibility(View.GONE);
            // Hiding all three first means a recycled row whose new status is null or unmatched
            // keeps no buttons from the order it showed before.
            if (dataList.get(position).getStatus() != null) {
                if (dataList.get(position).getStatus().equals("1")) {
                    viewHolder.store_order_manager_complete_tv.setVisibility(View.GONE);
                    viewHolder.store_order_manager_ok_tv.setVisibility(View.VISIBLE);
                    viewHolder.store_order_manager_cancel_tv.setVisibility(View.VISIBLE);
                } else if (dataList.get(position).getStatus().equals("-1")) {
                    viewHolder.store_order_manager_complete_tv.setVisibility(View.VISIBLE);
                    viewHolder.store_order_manager_ok_tv.setVisibility(View.GONE);
                    viewHolder.store_order_manager_cancel_tv.setVisibility(View.GONE);
                }
            }
        }


        // A new inner adapter is built on every bind, and adapter_2 ends up pointing at the last
        // one bound. A row with no times has its nested list cleared.
        if (dataList.get(position).getOnekeysTimes() != null && dataList.get(position).getOnekeysTimes().size() > 0) {
            // The inner adapter wraps the entry's own times list by reference, so it shows exactly
            // that order's appointments.
            adapter_2 = new adapter(mContext, dataList.get(position).getOnekeysTimes());
            adapter_2.notifyDataSetChanged();
            viewHolder.lv_list.setAdapter(adapter_2);
            // Dividers are removed so the nested time rows sit flush inside the outer row.
            viewHolder.lv_list.setDividerHeight(0);
        } else {
            viewHolder.lv_list.setAdapter(null);
        }

        viewHolder.store_order_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is read from dataList when tapped, not when bound, so the tap uses
                // whatever entry sits at this position at that moment.
                if (dataList.get(position).getPhone() != null && !dataList.get(position).getPhone().equals("")) {
                    StoreOrderManagerAdapter2.this.phone = dataList.get(position).getPhone().trim();
                    if (phone != null && !phone.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        viewHolder.store_order_manager_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel, accept and complete send "取消", "受理" and "删除", and the host tells them
                // apart by this label alone.
                inte.inte(position, "取消", "");
            }
        });

        viewHolder.store_order_manager_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte(position, "受理", "");
            }
        });

        viewHolder.store_order_manager_complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte(position, "删除", "");
            }
        });

        viewHolder.order_manager_info_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the info area sends the label "1111" with the position.
                inte.inte(position, "1111", "");
            }
        });


        return convertView;
    }

    private class ViewHolder {
        private MListView lv_list;
        private TextView store_order_name_tv;
        private TextView store_order_manager_complete_tv;
        private TextView store_order_manager_ok_tv;
        private TextView store_order_manager_cancel_tv;
        private ImageView store_order_phone_tv;
        private LinearLayout order_manager_info_ll;

    }

    adapter adapter_2;

    /**
     * Lists one order's appointment entries inside the outer row. It holds the list it is given by
     * reference and inflates adapter_maketime for each entry.
     */
    class adapter extends BaseAdapter {
        LayoutInflater inflater;
        List<OrderEnty.DataEntity.OnekeysEntity.OnekeysTimesEntity> list;

        public adapter(Context context, List<OrderEnty.DataEntity.OnekeysEntity.OnekeysTimesEntity> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the entries of the single order passed to the constructor, not of the whole
            // outer list.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.adapter_maketime, null);

                holder.txt_data = (TextView) view.findViewById(R.id.txt_data);
                holder.llll = (LinearLayout) view.findViewById(R.id.llll);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            if (list != null && list.size() > 0) {
                // An entry with a null or empty time leaves the text view as it was. Otherwise the
                // formatted time is shown after the "预约时间：" prefix.
                if (list.get(i).getTime() != null && !list.get(i).getTime().equals("")) {
                    holder.txt_data.setText("预约时间：" + TimeUtil.TimeToString(list.get(i).getTime()));
                }
            }

            holder.llll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return view;
        }


        /**
         * Caches the time text and its container for each inflated inner row.
         */
        public class Holder {
            private TextView txt_data;
            private LinearLayout llll;

        }


    }

    //给activity设置调用接口
    public void setInte(Inte inte) {
        // The outer listeners read inte when tapped, so this can also be set after the list has
        // been shown.
        this.inte = inte;
    }
}
