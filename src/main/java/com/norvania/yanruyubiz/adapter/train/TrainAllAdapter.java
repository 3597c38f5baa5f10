/*
 * Lists a user's training orders, each row showing employer, order number, start time, course
 * title, price, cover image and a status label. getView inflates a row only when none is recycled,
 * caches its views in a ViewHolder tag, and rewrites every field on each bind, falling back to
 * empty text or defaults when a value is missing, so recycled rows show nothing from earlier
 * orders. A tap on the iv_look view sends the row position to the isonclick callback. That
 * callback must be registered through setIsonclick before any row is tapped, because the listener
 * calls it directly.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.TrainOrder;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class TrainAllAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TrainOrder> orders;
    private Context mContext;

    public TrainAllAdapter(Context context, List<TrainOrder> orders) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    /**
     * Swaps the list reference only; the rows change after notifyDataSetChanged triggers a redraw.
     */
    public void setData(List<TrainOrder> orders) {
        this.orders = orders;

    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_train_my, null);
            holder.tv_companyname = (TextView) view.findViewById(R.id.tv_companyname);
            holder.tv_ifsuccess = (TextView) view.findViewById(R.id.tv_ifsuccess);
            holder.tv_trainname = (TextView) view.findViewById(R.id.tv_trainname);
            holder.tv_order = (TextView) view.findViewById(R.id.tv_order);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.iv_look = (TextView) view.findViewById(R.id.iv_look);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TrainOrder trainOrder = orders.get(i);
        if (trainOrder != null) {
            if (trainOrder.getEmployer() != null && trainOrder.getEmployer().length() > 0) {
                holder.tv_companyname.setText(trainOrder.getEmployer());
            } else {
                holder.tv_companyname.setText("");
            }
            if (trainOrder.getOrder_no() != null && trainOrder.getOrder_no().length() > 0) {
                // The order number follows the 订单号： prefix, so order_no "A100" shows as
                // "订单号：A100".
                holder.tv_order.setText("订单号：" + trainOrder.getOrder_no());
            } else {
                holder.tv_order.setText("");
            }
            if (trainOrder.getStart_time() != null && trainOrder.getStart_time().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(trainOrder.getStart_time()));
            } else {
                holder.tv_time.setText("");
            }
            if (trainOrder.getTitle() != null && trainOrder.getTitle().length() > 0) {
                holder.tv_trainname.setText(trainOrder.getTitle());
            } else {
                holder.tv_trainname.setText("");
            }
            if (trainOrder.getPrice() != null && trainOrder.getPrice().length() > 0) {
                // The price string is shown as given after the ￥ sign, so "12.5" becomes "￥12.5";
                // a missing price shows "￥0.00".
                holder.tv_price.setText("￥" + trainOrder.getPrice());
            } else {
                holder.tv_price.setText("￥0.00");
            }
            if (trainOrder.getImg_url() != null && trainOrder.getImg_url().length() > 0) {
                Glide.with(mContext).load(trainOrder.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            } else {
                // Without an image URL the placeholder resource itself is loaded as the image.
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            // The label is cleared first, so a missing status or any code outside the four mapped
            // values leaves it empty instead of showing the previous row's label.
            holder.tv_ifsuccess.setText("");
            if (trainOrder.getStatus() != null && trainOrder.getStatus().length() > 0) {
                // "20" maps to registration succeeded, "40" to event ended, "55" to awaiting
                // refund and "60" to refund succeeded; a code such as "30" matches none and stays
                // blank.
                if ("20".equals(trainOrder.getStatus())) {
                    holder.tv_ifsuccess.setText("报名成功");
                } else if ("40".equals(trainOrder.getStatus())) {
                    holder.tv_ifsuccess.setText("活动结束");
                } else if ("55".equals(trainOrder.getStatus())) {
                    holder.tv_ifsuccess.setText("等待退款");
                } else if ("60".equals(trainOrder.getStatus())) {
                    holder.tv_ifsuccess.setText("退款成功");
                }
            }
        }
        // A new listener is attached on every bind so that it captures the current position i;
        // without this, a recycled row would report the position it was first bound to.
        holder.iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isonclick.onclick(i);
            }
        });
        return view;
    }

    /**
     * Receives the position of the tapped row; it is null until setIsonclick is called.
     */
    isonclick isonclick;

    public void setIsonclick(com.norvania.yanruyubiz.adapter.train.TrainAllAdapter.isonclick isonclick) {
        this.isonclick = isonclick;
    }

    public interface isonclick {
        void onclick(int i);
    }

    class ViewHolder {
        TextView iv_look;
        TextView tv_companyname;
        TextView tv_ifsuccess;
        TextView tv_trainname;
        ImageView iv_img;
        TextView tv_order;
        TextView tv_time;
        TextView tv_price;
    }
}
