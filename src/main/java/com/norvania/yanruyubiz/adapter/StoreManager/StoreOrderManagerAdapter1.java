/*
 * Turns a list of order entries into reusable rows and caches each row's views in a ViewHolder
 * stored as the row's tag. Each bind fills the customer name, card-label colour, beautician and
 * time, and builds one text line per service item from the project name. The "once" and "card"
 * toggles clear the entry's project fields and flip the two check boxes. Every tap on a row region
 * goes to the Inte callback as the row position plus a fixed action label, and some taps also send
 * the order id. setInte needs to be called before users tap, because each forwarding listener
 * calls inte directly.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.OrderEnty;

import java.util.List;

public class StoreOrderManagerAdapter1 extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds the trimmed number from the most recent phone tap; it is written inside the click
     * handler, not during binding.
     */
    private String phone;
    /**
     * Read when a tap happens, not when the row is bound, so every bound row uses whichever
     * callback setInte stored last.
     */
    public Inte inte;

    /**
     * Kept by reference and not copied, so the owner's changes show up after notifyDataSetChanged.
     */
    private List<OrderEnty.DataEntity.OnekeysEntity> dataList;

    public StoreOrderManagerAdapter1(Context context, List<OrderEnty.DataEntity.OnekeysEntity> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    /**
     * id is "0" for the selection and editing taps, and the order id for the remark, confirm and
     * info taps. statue is a fixed label for the tapped region, and remark is always "" from this
     * adapter.
     */
    public interface Inte {
        void inte(String id, int pos, String statue, String remark);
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
        // The position doubles as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.store_order_manager_adapter_layout1, null);
            viewHolder.orderName_tv = (TextView) convertView.findViewById(R.id.store_order_name_tv);
            viewHolder.serviceTime_tv = (TextView) convertView.findViewById(R.id.store_service_time_tv);
            viewHolder.serviceItem_ll = (LinearLayout) convertView.findViewById(R.id.store_service_item_ll);
            viewHolder.beauticianName_tv = (TextView) convertView.findViewById(R.id.store_beautician_name_tv);
            viewHolder.customerRequire_ll = (RelativeLayout) convertView.findViewById(R.id.store_customer_require_ll);
            viewHolder.customerLike_ll = (RelativeLayout) convertView.findViewById(R.id.store_customer_like_ll);
            viewHolder.phone_iv = (ImageView) convertView.findViewById(R.id.store_order_phone_tv);
            viewHolder.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            viewHolder.cancel_tv = (TextView) convertView.findViewById(R.id.store_order_manager_cancel_tv);
            viewHolder.ok_tv = (TextView) convertView.findViewById(R.id.store_order_manager_ok_tv);
            viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.store_order_manager_delete_tv);
            viewHolder.complete_tv = (TextView) convertView.findViewById(R.id.store_order_manager_complete_tv);
            viewHolder.ll_once = (LinearLayout) convertView.findViewById(R.id.ll_once);
            viewHolder.ll_card = (LinearLayout) convertView.findViewById(R.id.ll_card);
            viewHolder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
            viewHolder.ch_once = (CheckBox) convertView.findViewById(R.id.ch_once);
            viewHolder.ch_card = (CheckBox) convertView.findViewById(R.id.ch_card);
            viewHolder.order_manager_info_ll = (LinearLayout) convertView.findViewById(R.id.order_manager_info_ll);

            // Storing the holder lets a recycled row skip all the findViewById lookups on later
            // binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so every listener below captures the entry this row was bound to.
        final OrderEnty.DataEntity.OnekeysEntity data = dataList.get(position);
        if (data != null) {
            // Name, phone listener, beautician and time are cleared when the value is empty. The
            // card colour is written only when the value is non-empty.
            if (data.getUserName() != null && data.getUserName().length() > 0) {
                viewHolder.orderName_tv.setText(data.getUserName());
            } else {
                viewHolder.orderName_tv.setText("");
            }
            if (data.getPhone() != null && data.getPhone().length() > 0) {
                // The listener is replaced or cleared on every bind, so a recycled row never dials
                // the previous entry's number.
                viewHolder.phone_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is trimmed at tap time, so a value made only of spaces trims
                        // to "" and no dialer opens.
                        StoreOrderManagerAdapter1.this.phone = data.getPhone().trim();
                        if (phone != null && !phone.equals("")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                viewHolder.phone_iv.setOnClickListener(null);
            }


            if (data.getIsItems() != null && !data.getIsItems().equals("")) {
                // A value of "0" greys the card label with line_color, and for example "2" makes
                // it black. This matches the card-tap guard below, which ignores "0".
                if (data.getIsItems().equals("0")) {
                    viewHolder.tv_card.setTextColor(mContext.getResources().getColor(R.color.line_color));
                } else {
                    viewHolder.tv_card.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }


            if (data.getBeauticion() != null && !data.getBeauticion().equals("")) {
                viewHolder.beauticianName_tv.setText(data.getBeauticion());
            } else {
                viewHolder.beauticianName_tv.setText("");
            }

            if (data.getTime() != null && !data.getTime().equals("")) {
                viewHolder.serviceTime_tv.setText(data.getTime());
            } else {
                viewHolder.serviceTime_tv.setText("");
            }

            if (data.getProjectname() != null && !data.getProjectname().equals("")) {
                // For example "Facial,,,Massage" gives two lines, "Facial" and "Massage".
                // String.split drops trailing empty pieces, so "A,,," gives only "A".
                String[] name = data.getProjectname().split(",,,");
                // The old lines are removed first, so rebinding a recycled row does not stack
                // items from the previous entry.
                viewHolder.serviceItem_ll.removeAllViews();
                for (int i = 0; i < name.length; i++) {

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    TextView textView = new TextView(mContext);
                    textView.setText(name[i]);
                    textView.setTextSize(15);
                    textView.setTextColor(mContext.getResources().getColor(R.color.content_font));
                    linearLayout.addView(textView);
                    // The tag is an Integer index, and Integer.hashCode returns its own value, so
                    // tapping the third line shows "2".
                    linearLayout.setTag(i);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(mContext, String.valueOf(view.getTag().hashCode()), Toast.LENGTH_SHORT).show();
                        }
                    });
                    viewHolder.serviceItem_ll.addView(linearLayout);
                }
            } else {
                // With no project name the item area is left empty instead of keeping a recycled
                // row's lines.
                viewHolder.serviceItem_ll.removeAllViews();
            }
        }

        // A final copy of the holder lets the anonymous listeners below reach its views.
        final ViewHolder holder = viewHolder;
        viewHolder.ll_once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when "once" is not already checked, so a repeat tap does not clear the
                // entry again or notify the host.
                if (!holder.ch_once.isChecked()) {
                    // The entry's project name and the three id fields are reset along with the
                    // on-screen lines, so the model and the view both start empty for the new
                    // mode.
                    data.setProjectname("");
                    data.setIds("");
                    data.setPid("");
                    data.setIdss("");
                    holder.serviceItem_ll.removeAllViews();
                    holder.ch_once.setChecked(true);
                    holder.ch_card.setChecked(false);
                    inte.inte("0", position, "单次项目", "");
                }
            }
        });

        viewHolder.ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The card mode can be chosen only when isItems is non-empty and not "0", which
                // matches the greyed label set while binding.
                if (data.getIsItems() != null && !data.getIsItems().equals("") && !data.getIsItems().equals("0")) {
                    if (!holder.ch_card.isChecked()) {
                        data.setProjectname("");
                        data.setIds("");
                        data.setPid("");
                        data.setIdss("");
                        holder.serviceItem_ll.removeAllViews();
                        holder.ch_once.setChecked(false);
                        holder.ch_card.setChecked(true);
                        inte.inte("0", position, "套餐卡项目", "");
                    }
                }
            }
        });


        viewHolder.ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "添加" is forwarded on every tap, whichever mode is checked.
                inte.inte("0", position, "添加", "");
            }
        });


        viewHolder.serviceTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte("0", position, "服务时间", "");
            }
        });

        viewHolder.beauticianName_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte("0", position, "服务美容师", "");
            }
        });

        viewHolder.customerRequire_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte("0", position, "客户要求", "");
            }
        });

        viewHolder.customerLike_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the selection taps, this one passes the entry's own id so the host can
                // find the order.
                inte.inte(data.getId(), position, "美容师备注", "");
            }
        });

        viewHolder.ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte(data.getId(), position, "确认完成", "");
            }
        });

        viewHolder.order_manager_info_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole info area sends the order id with the label "111111".
                inte.inte(data.getId(), position, "111111", "");
            }
        });


        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row, and is reused through the row tag.
     */
    private class ViewHolder {
        private TextView orderName_tv;
        private TextView serviceTime_tv;
        private LinearLayout serviceItem_ll;
        private RelativeLayout test;
        private TextView beauticianName_tv;
        private RelativeLayout customerRequire_ll;
        private RelativeLayout customerLike_ll;
        private ImageView phone_iv;
        private TextView tv_card;
        private TextView cancel_tv;
        private TextView ok_tv;
        private TextView delete_tv;
        private TextView complete_tv;
        private LinearLayout ll_once;
        private LinearLayout ll_card;
        private LinearLayout ll_add;
        private LinearLayout order_manager_info_ll;
        private CheckBox ch_once;
        private CheckBox ch_card;

    }

    //给activity设置调用接口
    public void setInte(Inte inte) {
        // Since the listeners read the field at tap time, calling this again after binding also
        // redirects rows already on screen.
        this.inte = inte;
    }
}
