/*
 * Shows search results as rows with a name, a phone number, a formatted creation time and a
 * look-order button. getView recycles rows through ViewHolder and fills them from the SearchPhone
 * at each position, formatting the time with TimeUtil. The button is shown only when the result
 * has orders, and a tap passes the row position to the lookorder callback registered with
 * setLookorder.
 */
package com.norvania.yanruyubiz.adapter.toker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.toker.SearchPhone;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchPhone> searchPhones;
    private LayoutInflater inflater;
    lookorder lookorder;
    public SearchAdapter(Context context, List<SearchPhone> searchPhones) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.searchPhones = searchPhones;
    }
    public void setLookorder(lookorder lookorder){
        this.lookorder=lookorder;
    }
    @Override
    public int getCount() {
        return searchPhones.size();
    }

    @Override
    public Object getItem(int position) {
        return searchPhones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_toker_search,null);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone= (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_lookorder= (TextView) convertView.findViewById(R.id.tv_lookorder);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        SearchPhone searchPhone = searchPhones.get(position);
        if (searchPhone!=null){
            if (searchPhone.getYiName()!=null&&searchPhone.getYiName().length()>0)
            holder.tv_name.setText(searchPhone.getYiName());
            if (searchPhone.getPhone()!=null&&searchPhone.getPhone().length()>0)
            holder.tv_phone.setText(searchPhone.getPhone());
            // Only the time is cleared when it is missing; name and phone are written only when
            // present.
            if (searchPhone.getCreateTime()!=null&&searchPhone.getCreateTime().length()>0)
            holder.tv_time.setText(TimeUtil.timeToString(searchPhone.getCreateTime()));
            else
                holder.tv_time.setText("");
            // An order count of "0" makes the button INVISIBLE, which keeps its space so the row
            // layout does not shift; any other value shows it. The count is compared as a string,
            // so "00" counts as having orders.
            if (searchPhone.getOrderNum().equals("0"))
                holder.tv_lookorder.setVisibility(View.INVISIBLE);
            else
                holder.tv_lookorder.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind, even when the button is hidden.
        holder.tv_lookorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookorder.onclick(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_time;
        private TextView tv_lookorder;
    }
    public interface lookorder{
        void onclick(int i);
    }
}
