/*
 * Lists balance records as rows that show a type label, a formatted time and a signed amount. The
 * type string sets both the label and the sign. Type "0" is a video purchase, shown as a debit.
 * Type "1" is a Yanbi top-up, shown as a credit. Views are cached per row in a ViewHolder stored
 * in the tag.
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
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

public class YanbiAllAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getItem read it directly, so it must not be null.
     */
    List<BlanceAll> blanceAlls;
    public  YanbiAllAdapter(Context context,List<BlanceAll> blanceAlls) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.blanceAlls=blanceAlls;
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
        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.adapter_yanbi_my,null);
            holder.tv_income=(TextView)view.findViewById(R.id.tv_income);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        BlanceAll blanceAll = blanceAlls.get(i);
        // A null record leaves the row untouched.
        if (blanceAll!=null){
            if (blanceAll.getType()!=null&&blanceAll.getType().length()>0){
                // These are two separate checks, so any other type value sets no label and a
                // reused row keeps its previous one.
                if ("0".equals(blanceAll.getType())){
                    holder.tv_income.setText("购买视频");
                }
                if ("1".equals(blanceAll.getType())){
                    holder.tv_income.setText("颜币充值");
                }
            }
            if (blanceAll.getRecord_time()!=null&&blanceAll.getRecord_time().length()>0){
                holder.tv_time.setText(TimeUtil.TimeToString(blanceAll.getRecord_time()));

            }
            if (blanceAll.getMoney()!=null&&blanceAll.getMoney().length()>0){
                // The sign is prepended before formatting. Money "12.5" with type "1" sends
                // "+12.5" to DoubleUtil.KeepTwoDecimal, and type "0" sends "-12.5". Other types
                // leave the amount text unset.
                if ("1".equals(blanceAll.getType())){
                    holder.tv_price.setText(DoubleUtil.KeepTwoDecimal("+"+blanceAll.getMoney()));
                }else  if ("0".equals(blanceAll.getType())){
                    holder.tv_price.setText(DoubleUtil.KeepTwoDecimal("-"+blanceAll.getMoney()));
                }

            }
        }

        return view;
    }
    class ViewHolder{
        TextView tv_income;
        TextView tv_time;
        TextView tv_price;
    }
}
