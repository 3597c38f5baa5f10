/*
 * Renders stock movement records as list rows, reusing row views through a tagged holder. Each row
 * shows a signed quantity, a formatted creation time, a counterpart name and an in/out label. The
 * record's status string drives all of these: "1" is treated as incoming and any other value as
 * outgoing. The isManual flag decides whether the name comes from the record or from a fixed
 * manual-entry label.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.train.GeneralBaseAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockInOutData;
import com.norvania.yanruyubiz.ago.util.TimeUtil;

import java.util.List;

public class StockInOutAdapter extends GeneralBaseAdapter<StockInOutData>{

    public StockInOutAdapter(Context context, List<StockInOutData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A newly inflated view has its text fields looked up once and stored as the view's tag,
        // and recycled views read them back from the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_in_out_layout, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.in_out_provider_name_tv);

            holder.tv_num = (TextView) convertView.findViewById(R.id.in_out_provider_num_tv);

            holder.tv_time = (TextView) convertView.findViewById(R.id.in_out_time_tv);

            holder.tv_status = (TextView)convertView.findViewById(R.id.in_out_status_tv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        StockInOutData data = listData.get(position);

        if(data != null){

            // Quantity is signed only when both number and status are present. Status "1" with num
            // "5" shows "+5", status "2" with num "3" shows "-3", and a missing value clears the
            // field.
            if(data.getNum()!= null && data.getNum().length() > 0
                    && data.getStatus() != null && data.getStatus().length() > 0){

                if(data.getStatus().equals("1")){

                    holder.tv_num.setText("+"+data.getNum());

                }else {

                    holder.tv_num.setText("-"+data.getNum());

                }

            }else {

                holder.tv_num.setText("");

            }

            // The raw creation time goes through TimeUtil.TimeToString before display.
            if(data.getCreateTime() != null && data.getCreateTime().length() >0){

                holder.tv_time.setText(TimeUtil.TimeToString(data.getCreateTime()));

            }

            if(data.getStatus() != null && data.getStatus().length() > 0){

                if(data.getStatus().equals("1")){

                    // For incoming rows, isManual "0" shows the supplier name, or blank if it is
                    // absent. Any other value shows the fixed manual stock-in text.
                    if(data.getIsManual().equals("0")){

                        if(data.getSupplierName() != null && data.getSupplierName().length() > 0){

                            holder.tv_name.setText(data.getSupplierName());

                        }else {

                            holder.tv_name.setText("");

                        }

                    }else {

                        holder.tv_name.setText("手动入库");

                    }


                    holder.tv_status.setText("入库");

                }else {

                    // Outgoing rows follow the same rule but take the store name instead of the
                    // supplier, and fall back to the manual stock-out text.
                    if(data.getIsManual().equals("0")) {

                        if (data.getStoreName() != null && data.getStoreName().length() > 0) {

                            holder.tv_name.setText(data.getStoreName());

                        } else {

                            holder.tv_name.setText("");

                        }
                    }else {

                        holder.tv_name.setText("手动出库");

                    }

                    holder.tv_status.setText("出库");

                }

            }

        }


        return convertView;
    }

    private class ViewHolder{

        LinearLayout ll;

        TextView tv_name , tv_num , tv_time , tv_status;


    }
}
