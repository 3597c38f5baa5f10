package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.MemberCard;

import java.util.List;

/**
 * 会员套餐卡列表: 套餐名称和剩余次数, 与会员详情里的套餐卡一行相同
 */
public class MembercardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MemberCard> cards;

    public MembercardAdapter(Context context, List<MemberCard> cards) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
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
            convertView = inflater.inflate(R.layout.layout_card, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_spname);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_spnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberCard card = cards.get(position);
        if (card != null) {
            if (card.getPackName() != null && card.getPackName().length() > 0) {
                holder.tv_name.setText(card.getPackName());
            } else {
                holder.tv_name.setText("");
            }
            if (card.getC_card_times() != null && card.getC_card_times().length() > 0) {
                holder.tv_num.setText("剩余" + card.getC_card_times() + "次");
            } else {
                holder.tv_num.setText("");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_num;
    }
}
