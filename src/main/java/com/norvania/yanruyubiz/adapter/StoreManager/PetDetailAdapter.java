/*
 * Backs a list of consumption or top-up records, where each row shows a name, a time and a price
 * from one ConsumptionRewordData, and a missing value is shown as empty text. getView uses the
 * holder pattern: each inflated row keeps its three TextViews in its tag, so a recycled row skips
 * the findViewById lookups.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.ConsumptionRewordData;
import com.norvania.yanruyubiz.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录/充值记录列表的适配器: 名称、时间、金额
 */
public class PetDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ConsumptionRewordData> list;

    /**
     * Starts with an empty ArrayList, so getCount is 0. This adapter has no method that replaces
     * the list, so rows come only from the list passed to the other constructor.
     */
    public PetDetailAdapter(Context context) {
        this(context, new ArrayList<ConsumptionRewordData>());
    }

    public PetDetailAdapter(Context context, List<ConsumptionRewordData> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list passed to the second constructor counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_petdetail, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsumptionRewordData data = list.get(position);
        if (data != null) {
            holder.tv_name.setText(data.getName() != null ? data.getName() : "");
            holder.tv_time.setText(data.getCreateTime() != null ? data.getCreateTime() : "");
            // A null or blank price shows nothing rather than a bare currency sign. Otherwise the
            // text goes through DoubleUtil.KeepTwoDecimal and is shown after ￥.
            if (data.getPrice() != null && data.getPrice().length() > 0) {
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            } else {
                holder.tv_price.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_price;
    }
}
