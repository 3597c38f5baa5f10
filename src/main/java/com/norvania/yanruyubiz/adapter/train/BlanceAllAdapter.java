/*
 * Binds a list of balance records to rows of adapter_blance_my, showing each record's type label,
 * a signed amount kept to two decimals, and its record time. getView recycles rows through a
 * ViewHolder stored in the view tag, and getCount and getItem read the same list.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.BlanceAll;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.util.DoubleUtil;

import java.util.List;

/**
 *    收支记录数据的显示
 */
public class BlanceAllAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so the caller's later changes show up on the next
     * redraw. A null list makes getCount throw.
     */
    List<BlanceAll> blanceAlls;
    private LayoutInflater inflater;
    private Context context;
    public BlanceAllAdapter(Context context,List<BlanceAll> blanceAlls) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.blanceAlls=blanceAlls;
    }

    @Override
    public int getCount() {
        return blanceAlls.size();
    }

    @Override
    public Object getItem(int position) {
        return blanceAlls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    /**
     * Type "0" is shown as expense and "1" as income. Any other type leaves both the label and the
     * amount as they were.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.adapter_blance_my, null);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            // The tag keeps the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlanceAll ba=blanceAlls.get(position);
        // A null entry returns the row unchanged, showing whatever it held before.
        if(ba!=null){
            if(ba.getType()!=null&&ba.getType().length()>0){
                if("0".equals(ba.getType())) {
                    holder.tv_income.setText( "支出");
                }else if("1".equals(ba.getType())) {
                    holder.tv_income.setText( "收入");
                }
            }
            // An empty or null amount leaves the recycled row showing the previous record's
            // amount.
            if(ba.getMoney()!=null&&ba.getMoney().length()>0){
                // The sign is added before formatting. For example, type "1" with money "12.5"
                // passes "+12.5" to KeepTwoDecimal.
                if("1".equals(ba.getType())){
                    holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(("+"+ba.getMoney())));
                }else if("0".equals(ba.getType())){
                    holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(("-" + ba.getMoney())));
                }

            }
            // The raw record time goes through TimeUtil.TimeToString. If it is missing, the old
            // text stays.
            if(ba.getRecord_time()!=null&&ba.getRecord_time().length()>0){
                holder.tv_time.setText(TimeUtil.TimeToString(ba.getRecord_time()));
            }
        }
        return convertView;
    }
    /**
     * Holds the three text views of one row so each bind can reach them directly.
     */
    class ViewHolder {
        TextView  tv_income,tv_time,tv_price;
    }
}
