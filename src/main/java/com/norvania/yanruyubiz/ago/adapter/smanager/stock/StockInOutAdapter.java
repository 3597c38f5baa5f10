/*
 * Lists stock movement records. For each one it builds a label, a signed quantity, a formatted
 * time and an in/out word from the string codes on StockInOutData. A status of "1" is treated as
 * stock in, and an isManual of "1" as a manual entry. Rows are reused through a ViewHolder kept as
 * the view tag.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockInOutData;
import com.norvania.yanruyubiz.ago.util.TimeUtil;

import java.util.List;

public class StockInOutAdapter extends BaseAdapter {

    private List<StockInOutData> listData;
    private Context mContext;

    public StockInOutAdapter(List<StockInOutData> listData, Context context) {
        this.listData = listData;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null listData makes this throw.
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_in_out_layout, null);
            holder.tv_name = (TextView) view.findViewById(R.id.in_out_provider_name_tv);
            holder.tv_money = (TextView) view.findViewById(R.id.in_out_provider_num_tv);
            holder.tv_time = (TextView) view.findViewById(R.id.in_out_time_tv);
            holder.tv_status = (TextView) view.findViewById(R.id.in_out_status_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StockInOutData data = listData.get(i);
        // A null entry leaves the recycled row's old content unchanged.
        if (data != null) {

            if (data.getIsManual() != null && data.getIsManual().length() > 0) {
                // isManual "1" with status "1" gives 手动入库 and with status "2" gives 手动出库. Any
                // other non-empty isManual gives 进货 whatever the status. A manual entry with a
                // missing or different status keeps the recycled label.
                if (data.getIsManual().equals("1")) {
                    if (data.getStatus() != null && data.getStatus().length() > 0) {
                        if (data.getStatus().equals("1")) {
                            holder.tv_name.setText("手动入库");
                        } else if (data.getStatus().equals("2")) {
                            holder.tv_name.setText("手动出库");
                        }
                    }
                } else {
                    holder.tv_name.setText("进货");
                }
            }

            // The amount is cleared first, so a row without num or status shows nothing instead of
            // the recycled amount.
            holder.tv_money.setText("");
            if (data.getNum() != null && data.getNum().length() > 0) {
                if (data.getStatus() != null && data.getStatus().length() > 0) {
                    // A num of "5" shows as "+5" for status "1" and as "-5" for any other
                    // non-empty status.
                    if (data.getStatus().equals("1")) {
                        holder.tv_money.setText("+" + data.getNum());
                    } else {
                        holder.tv_money.setText("-" + data.getNum());
                    }
                }
            }

            if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(data.getCreateTime()));
            }

            if (data.getStatus() != null && data.getStatus().length() > 0) {
                // Every status other than "1" shows 出库, including codes other than "2", which the
                // label above does not cover.
                if (data.getStatus().equals("1")) {
                    holder.tv_status.setText("入库");
                } else {
                    holder.tv_status.setText("出库");
                }
            }

        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_money;
        LinearLayout ll;
        TextView tv_status;
        TextView tv_time;
    }

}
