/*
 * Lists stock movement records, one adapter_stock_in_out_layout row per StockInOutData, with a
 * label, a signed amount, a formatted time and a direction. A status of "1" counts as stock in and
 * any other non-empty status as stock out. isManual "1" marks a manual in or out movement, and any
 * other non-empty value is labelled as a purchase. Views are cached in a ViewHolder kept in the
 * row tag.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StockInOutData;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

public class StockInOutAdapter extends BaseAdapter {

    private List<StockInOutData> listData;
    private Context mContext;

    /**
     * The list comes first and the context second here, unlike the other adapters in this package.
     */
    public StockInOutAdapter(List<StockInOutData> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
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
        ViewHolder holder;
        StockInOutData data;
        if (convertView == null){
            holder = new ViewHolder();
            // The inflater is fetched from the context on each new row; recycled rows skip this.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_in_out_layout,null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.in_out_provider_name_tv);
            holder.tv_num = (TextView) convertView.findViewById(R.id.in_out_provider_num_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.in_out_time_tv);
            holder.tv_status = (TextView) convertView.findViewById(R.id.in_out_status_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing whatever it had before.
        data = listData.get(position);
        if (data != null){
            // Examples: isManual "1" with status "2" gives "手动出库", and isManual "0" gives "进货"
            // whatever the status is. A manual entry with a status other than "1" or "2", or with
            // no isManual, leaves the old label in place.
            if (data.getIsManual() != null && data.getIsManual().length() > 0){
                if (data.getIsManual().equals("1")){
                    if (data.getStatus() != null && data.getStatus().length() > 0){
                        if (data.getStatus().equals("1")){
                            holder.tv_name.setText("手动入库");
                        }else if (data.getStatus().equals("2")){
                            holder.tv_name.setText("手动出库");
                        }
                    }
                }else {
                    holder.tv_name.setText("进货");
                }
            }
            // The amount is cleared first, so a row without a number or status shows nothing
            // instead of a stale value.
            holder.tv_num.setText("");
            // The sign follows the status: num "5" with status "1" shows "+5", while status "2"
            // (or any other non-empty value) shows "-5".
            if (data.getNum() != null && data.getNum().length() > 0){
                if (data.getStatus() != null && data.getStatus().length() > 0){
                    if (data.getStatus().equals("1")){
                        holder.tv_num.setText("+" + data.getNum());
                    }else {
                        holder.tv_num.setText("-" + data.getNum());
                    }
                }
            }
            // The time text is replaced only when createTime is present; otherwise a recycled row
            // keeps its earlier time.
            if (data.getCreateTime() != null && data.getCreateTime().length() > 0){
                holder.tv_time.setText(TimeUtil.TimeToString(data.getCreateTime()));
            }
            // This uses the same rule as the sign, "1" for in and anything else for out, and
            // leaves the text unchanged when status is empty.
            if (data.getStatus() != null && data.getStatus().length() > 0){
                if (data.getStatus().equals("1")){
                    holder.tv_status.setText("入库");
                }else{
                    holder.tv_status.setText("出库");
                }
            }
        }
        return convertView;
    }
    private class ViewHolder {
        TextView tv_name,tv_num,tv_time,tv_status;
        LinearLayout ll;

    }
}
