/*
 * Lists stock movement records, each row showing a signed quantity, a time, a direction label and
 * a counterparty name. Status "1" marks a row as stock in, and any other non-empty status marks it
 * as stock out. For each direction, the manual flag then picks either the supplier or store name,
 * or a fixed manual-entry label. listData and mContext are inherited from GeneralBaseAdapter.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.StockInOutData;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * description：库存进出货
 */
public class StockInOutAdapter extends GeneralBaseAdapter<StockInOutData> {
/**包含以下数据类型：供货商名称、手动入库、手动出库
 * 入库字段：供应商名称/手动入库
 * 出库字段：门店名称/手动出库
 * */

    public StockInOutAdapter(Context context, List<StockInOutData> lis) {
        super(context, lis);
    }

    /**
     * Rows are recycled through a ViewHolder kept in the view tag, so the findViewById lookups run
     * only when a row is first inflated.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_in_out_layout, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.in_out_provider_name_tv);
            holder.tv_num = (TextView) convertView.findViewById(R.id.in_out_provider_num_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.in_out_time_tv);
            holder.tv_status = (TextView) convertView.findViewById(R.id.in_out_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockInOutData data = listData.get(i);
        if (data != null) {
            // The quantity needs both num and status, and the text is cleared when either is
            // missing. Example: num "5" with status "1" shows "+5", while the same num with status
            // "2" shows "-5".
            if (data.getNum() != null && data.getNum().length() > 0 && data.getStatus() != null && data.getStatus().length() > 0) {
                if (data.getStatus().equals("1")) {
                    holder.tv_num.setText("+" + data.getNum());
                } else {
                    holder.tv_num.setText("-" + data.getNum());
                }
            } else {
                holder.tv_num.setText("");
            }
            // An empty create time leaves the time text as it was; otherwise TimeUtil.TimeToString
            // formats it.
            if (data.getCreateTime() != null && data.getCreateTime().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(data.getCreateTime()));
            }
            // The name and direction label are written only when a status is present, using the
            // same "1" test as the quantity sign.
            if (data.getStatus() != null && data.getStatus().length() > 0) {
                if (data.getStatus().equals("1")) {
                    // isManual "0" shows the supplier name, cleared if empty; any other value
                    // shows the fixed manual stock-in label.
                    if (data.getIsManual().equals("0")) {
                        if (data.getSupplierName() != null && data.getSupplierName().length() > 0) {
                            holder.tv_name.setText(data.getSupplierName());
                        } else {
                            holder.tv_name.setText("");
                        }
                    } else {
                        holder.tv_name.setText("手动入库");
                    }
                    holder.tv_status.setText("入库");
                } else {
                    // Outgoing rows mirror the incoming branch, using the store name instead of
                    // the supplier name and the manual stock-out label.
                    if (data.getIsManual().equals("0")) {
                        if (data.getStoreName() != null && data.getStoreName().length() > 0) {
                            holder.tv_name.setText(data.getStoreName());
                        } else {
                            holder.tv_name.setText("");
                        }
                    } else {
                        holder.tv_name.setText("手动出库");
                    }
                    holder.tv_status.setText("出库");
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name,tv_status,tv_time,tv_num;
        LinearLayout ll;
    }
}
