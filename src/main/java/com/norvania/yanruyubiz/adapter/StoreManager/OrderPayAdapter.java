/*
 * Shows recharge records, one row per PayOrder, with status, time, recharge and gift amounts and a
 * total. Taps on a row's handle button go out through the PayClick callback set by setPayClick.
 * The status string decides the row's look: "11" shows the button and no total, while "20"
 * computes and shows the total and hides the button. parsePrice turns the amount strings into
 * doubles for that sum and treats empty as zero. Row views are cached in a ViewHolder kept as the
 * view's tag.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.PayOrder;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 充值记录
 */
public class OrderPayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    List<PayOrder> payOrders;
    /**
     * Receives button taps. It must be set through setPayClick before the button can be tapped,
     * because the listener calls it with no null check.
     */
    public PayClick click;
    public Activity mActivity;


    public OrderPayAdapter(Activity context, List<PayOrder> payOrders) {
        mContext = context;
        mActivity = context;
        mInflater = LayoutInflater.from(context);
        this.payOrders = payOrders;
    }

    @Override
    public int getCount() {
        return payOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return payOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_order_pay, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayOrder bean = payOrders.get(position);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getStatus())) {
                // The button is hidden first, so every non-empty status other than "11" ends up
                // without it, including codes that match neither branch.
                holder.btnDeal.setVisibility(View.GONE);
                if ("11".equals(bean.getStatus())) {
                    // The total is cleared for a pending record so that a recycled row does not
                    // keep a confirmed record's amount.
                    holder.txtTotalprice.setText("");
                    holder.txtPaystatus.setText("待确认");
                    holder.btnDeal.setText("去处理");
                    holder.btnDeal.setVisibility(View.VISIBLE);
                } else if ("20".equals(bean.getStatus())) {
                    // Total is the recharge amount plus the gift amount, and an empty amount
                    // counts as 0. E.g. "100" and "20" give 120.0, which is passed to
                    // DoubleUtil.floatTwo as "120.0" and prefixed with "￥".
                    double price = parsePrice(bean.getActualPrice()) +  parsePrice(bean.getPresentPrice());
                    holder.txtTotalprice.setText("￥" + DoubleUtil.floatTwo("" + price));
                    holder.txtPaystatus.setText("已确认");
                    holder.btnDeal.setVisibility(View.GONE);
                }
            } else {
                holder.txtPaystatus.setText("");
            }

            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                // The raw creation time is passed through TimeUtil.TimeToString before display.
                holder.txtTime.setText(TimeUtil.TimeToString(bean.getCreateTime()));
            } else {
                holder.txtTime.setText("");
            }
            // A missing recharge amount is shown as 0, so the label never ends with an empty
            // value.
            if (!TextUtils.isEmpty(bean.getActualPrice())) {
                holder.txtPay.setText("充值金额:" + bean.getActualPrice());
            } else {
                holder.txtPay.setText("充值金额:0");
            }

            // The gift line is shown only when a gift amount exists. Otherwise it is cleared and
            // hidden, so a recycled row does not keep an old amount.
            if (!TextUtils.isEmpty(bean.getPresentPrice())) {
                holder.txtSend.setText("赠送金额:" + bean.getPresentPrice());
                holder.txtSend.setVisibility(View.VISIBLE);
            } else {
                holder.txtSend.setText("");
                holder.txtSend.setVisibility(View.GONE);
            }
        }
        // The listener is attached again on every bind and replaces the previous one, so a
        // recycled button reports the position it is bound to now. The action string is always
        // "deal".
        holder.btnDeal.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "deal");
            }
        });
        return convertView;
    }

    public void setPayClick(PayClick click) {
        this.click = click;
    }

    /**
     * Returns 0 for null or empty input and otherwise parses the string. A non-numeric value makes
     * Double.parseDouble throw NumberFormatException.
     */
    private static double parsePrice(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }


    /**
     * Callback for row actions: pos is the list position and string names the action.
     */
    public interface PayClick {
        void click(int pos, String string);
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        protected TextView txtPaystatus;
        protected TextView txtTime;
        protected TextView txtPay;
        protected TextView txtSend;
        protected TextView tvLine;
        protected Button btnDeal;
        protected TextView txtTotalprice;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            txtPaystatus = (TextView) view.findViewById(R.id.txt_paystatus);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            txtPay = (TextView) view.findViewById(R.id.txt_pay);
            txtSend = (TextView) view.findViewById(R.id.txt_send);
            tvLine = (TextView) view.findViewById(R.id.tv_line);
            btnDeal = (Button) view.findViewById(R.id.btn_deal);
            txtTotalprice = (TextView) view.findViewById(R.id.txt_totalprice);
        }
    }

}
