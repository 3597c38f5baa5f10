/*
 * Displays package-card orders as rows with a circular picture, name, creation time, package
 * price, nursing count, and a status with matching action buttons. getView reuses a ViewHolder
 * kept in the row's tag and hides each optional text when its value is empty. It derives the
 * status text and the visible buttons from the order's status code. Button taps are passed on as a
 * position plus a flag string to the CardClick set through setCardClick, so the host decides what
 * deal, cancel and delete do.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.CardOrder;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @描述: 套卡订单适配器
 */
public class OrderCardAdapter extends BaseAdapter {

    List<CardOrder> cardOrders;
    private Context mContext;
    public Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Must be set through setCardClick before any button is tapped, because the listeners below
     * call it without a check.
     */
    public CardClick click;

    public OrderCardAdapter(Activity context, List<CardOrder> cardOrders) {
        this.mContext = context;
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(context);
        this.cardOrders = cardOrders;
    }

    @Override
    public int getCount() {
        return cardOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return cardOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_order_card, null);
            // The holder sizes the picture in its constructor, so that work happens once per
            // inflated row rather than on every bind.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardOrder cardOrder = cardOrders.get(position);
        if (cardOrder != null) {
            // Each text is hidden with GONE when its value is empty, so the row collapses instead
            // of leaving a blank line. The text is also cleared, so a reused view shows nothing
            // left over from an earlier order.
            if (!TextUtils.isEmpty(cardOrder.getName())) {
                holder.txtName.setText(cardOrder.getName());
                holder.txtName.setVisibility(View.VISIBLE);
            } else {
                holder.txtName.setText("");
                holder.txtName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardOrder.getCreateTime())) {
                // The raw creation time is formatted by TimeUtil before it is shown.
                holder.txtTime.setText(TimeUtil.TimeToString(cardOrder.getCreateTime()));
                holder.txtTime.setVisibility(View.VISIBLE);
            } else {
                holder.txtTime.setText("");
                holder.txtTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardOrder.getPrice())) {
                holder.txtPrice.setText("套餐金额:" + cardOrder.getPrice());
                holder.txtPrice.setVisibility(View.VISIBLE);
            } else {
                holder.txtPrice.setText("");
                holder.txtPrice.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardOrder.getNum())) {
                holder.txtNums.setText("护理次数:" + cardOrder.getNum());
                holder.txtNums.setVisibility(View.VISIBLE);

            } else {
                holder.txtNums.setText("");
                holder.txtNums.setVisibility(View.GONE);
            }

            // Both branches apply the circular transform, so a row without a path still shows the
            // placeholder as a circle.
            if (!TextUtils.isEmpty(cardOrder.getPath())) {
                Glide.with(mActivity).load(cardOrder.getPath()).
                        transform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.yry_zhanweitu).into(holder.imgCard);

            } else {
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext)).into(holder.imgCard);
            }

            // Every button, the paid amount and the status text are reset before the status
            // checks, so a reused view keeps nothing from its previous order. A status other than
            // -1, 10 or 20 therefore shows no status text and no buttons.
            holder.btnDeal.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnDetele.setVisibility(View.GONE);
            holder.txtPayprice.setVisibility(View.GONE);
            holder.txtStatus.setText("");
            if (!TextUtils.isEmpty(cardOrder.getStatus())) {
                // Status -1 shows 已取消 with only the delete button; 10 shows 待确认 with deal and
                // cancel; 20 shows 已完成, the paid amount and delete.
                if ("-1".equals(cardOrder.getStatus())) {
                    holder.txtStatus.setText("已取消");
                    holder.txtPayprice.setVisibility(View.GONE);
                    holder.btnDeal.setVisibility(View.GONE);
                    holder.btnCancel.setVisibility(View.GONE);
                    holder.btnDetele.setVisibility(View.VISIBLE);

                }
                if ("10".equals(cardOrder.getStatus())) {
                    holder.txtStatus.setText("待确认");
                    holder.txtPayprice.setVisibility(View.GONE);
                    holder.btnDeal.setVisibility(View.VISIBLE);
                    holder.btnCancel.setVisibility(View.VISIBLE);
                    holder.btnDetele.setVisibility(View.GONE);

                }
                if ("20".equals(cardOrder.getStatus())) {
                    // Only status 20 reveals the paid amount line; an empty cash price leaves that
                    // line visible but blank.
                    holder.txtPayprice.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cardOrder.getCashPrice())) {
                        holder.txtPayprice.setText("实付金额:" + cardOrder.getCashPrice());
                    } else {
                        holder.txtPayprice.setText("");
                    }
                    holder.txtStatus.setText("已完成");
                    holder.btnDeal.setVisibility(View.GONE);
                    holder.btnCancel.setVisibility(View.GONE);
                    holder.btnDetele.setVisibility(View.VISIBLE);

                }
            }
        }
        // The listeners are attached again on every bind so the captured position matches the
        // order now shown; the flag tells the host which button was tapped.
        holder.btnDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "deal");
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "cancel");
            }
        });
        holder.btnDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "delete");
            }
        });
        return convertView;
    }

    /**
     * An inner, non-static class, because initView reads the adapter's mActivity to measure the
     * screen.
     */
    class ViewHolder {
        protected TextView txtStatus, txtTime, txtName, txtNums, txtPrice, tvLine, tvPrices, txtPayprice,
                btnCancel, btnDetele, btnDeal;
        protected ImageView imgCard;
        protected LinearLayout llXia;

        ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
            txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            imgCard = (ImageView) convertView.findViewById(R.id.img_card);
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtNums = (TextView) convertView.findViewById(R.id.txt_nums);
            txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            tvLine = (TextView) convertView.findViewById(R.id.tv_line);
            tvPrices = (TextView) convertView.findViewById(R.id.tv_prices);
            txtPayprice = (TextView) convertView.findViewById(R.id.txt_payprice);
            btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel);
            btnDetele = (TextView) convertView.findViewById(R.id.btn_detele);
            btnDeal = (TextView) convertView.findViewById(R.id.btn_deal);
            llXia = (LinearLayout) convertView.findViewById(R.id.ll_xia);

            // The picture is a square scaled from a 750-wide design. On a screen 1080 pixels wide,
            // 1080 * 150 / 750 gives 216 pixels per side; multiplying before dividing keeps the
            // integer division from truncating early.
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int mScreenWidth = metric.widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mScreenWidth * 150 / 750, mScreenWidth * 150 / 750);
            imgCard.setLayoutParams(params);

        }
    }

    public void setCardClick(CardClick click) {
        this.click = click;
    }

    /**
     * flag is "deal", "cancel" or "delete", one for each of the three buttons.
     */
    public interface CardClick {
        void click(int position, String flag);
    }
}
