/*
 * Shows coin balance records in a list, one row per BlanceAll, with a type label, a formatted time
 * and a signed amount. The type string controls both the label and the sign: "0" gives a
 * video-purchase label with a minus sign, and "1" gives a coin top-up label with a plus sign. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.norvania.yanruyubiz.ago.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.BlanceAll;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.util.DoubleUtil;

import java.util.List;

/**
 * 文件描述:颜币适配器
 */

public class YanbiAllAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This list is shared with the caller by reference, and getCount and getItem both read it
     * directly.
     */
    List<BlanceAll> blanceAlls;
    public YanbiAllAdapter(Context context, List<BlanceAll> balanceAlls) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.blanceAlls = balanceAlls;
    }

    @Override
    public int getCount() {
        return blanceAlls.size();
    }

    @Override
    public Object getItem(int i) {
        return blanceAlls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view =inflater.inflate(R.layout.adapter_yanbi_my,null);
            holder.tv_income = (TextView)view.findViewById(R.id.tv_income);
            holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
            holder.tv_price = (TextView)view.findViewById(R.id.tv_price);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        BlanceAll balanceAll = blanceAlls.get(i);
        if(balanceAll != null){
        if(balanceAll.getType() !=null && balanceAll.getType().length()>0){
            // Types other than "0" and "1" leave the label untouched, so a recycled row keeps the
            // label from its earlier record.
            if("0".equals(balanceAll.getType())){
                holder.tv_income.setText("购买视频");
            }
            if("1".equals(balanceAll.getType())){
                holder.tv_income.setText("颜币充值");
            }
        }
        if(balanceAll.getRecord_time() !=null && balanceAll.getRecord_time().length()>0){
            // The raw record time string goes to TimeUtil.TimeToString, and the result is shown as
            // is.
            holder.tv_time.setText(TimeUtil.TimeToString(balanceAll.getRecord_time()));
        }
        if(balanceAll.getMoney() !=null && balanceAll.getMoney().length()>0){
            // The sign is added before formatting, so KeepTwoDecimal gets a string such as "+5"
            // for a top-up of "5" or "-5" for a purchase of "5". Any other type sets no amount.
            if("1".equals(balanceAll.getType())){
            holder.tv_price.setText(DoubleUtil.KeepTwoDecimal("+"+ balanceAll.getMoney()));
            }else if("0".equals(balanceAll.getType())){
                holder.tv_price.setText(DoubleUtil.KeepTwoDecimal("-"+ balanceAll.getMoney()));
            }
        }
        }

        return view;
    }

    class ViewHolder{
        TextView tv_income,tv_time,tv_price;
    }
}
