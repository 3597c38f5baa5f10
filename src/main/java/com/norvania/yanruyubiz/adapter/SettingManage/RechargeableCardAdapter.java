/*
 * Shows cards with an image, name, price in yuan and short description, and reports taps on a
 * row's edit label to the listener set through setInte, passing the literal edit label text and
 * the card id. The list, context and screen width come from GeneralBaseAdapter, and the screen
 * width sizes every card image.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.RechargeableCardData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 可充值卡adapter
 */

public class RechargeableCardAdapter extends GeneralBaseAdapter<RechargeableCardData> {
    public RechargeableCardAdapter(Context context, List<RechargeableCardData> listData, int mScreenWidth) {
        super(context, listData, mScreenWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // Child views are inflated and cached only when no recycled row is offered; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rechargeable_card_layout, null);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.rechargeable_card_img_iv);
            vh.tv_name = (TextView) convertView.findViewById(R.id.rechargeable_card_name_tv);
            vh.tv_price = (TextView) convertView.findViewById(R.id.rechargeable_card_price_tv);
            vh.tv_desc = (TextView) convertView.findViewById(R.id.rechargeable_card_desc_tv);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.rechargeable_card_edit_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final RechargeableCardData data = listData.get(position);
        // The image and each text field are written only when their value passes MTextUtil.isEmpty
        // as non-empty.
        if (data != null) {
            if (!MTextUtil.isEmpty(data.getImgUrl())) {
                Glide.with(mContext).load(data.getImgUrl()).into(vh.iv_img);
            }
            if (!MTextUtil.isEmpty(data.getName())) {
                vh.tv_name.setText(data.getName());
            }
            if (!MTextUtil.isEmpty(data.getPrice())) {
                // The price is passed through DoubleUtil.KeepTwoDecimal and followed by the yuan
                // unit.
                vh.tv_price.setText(DoubleUtil.KeepTwoDecimal(data.getPrice()) + "元");
            }
            if (!MTextUtil.isEmpty(data.getSynopsis())) {
                vh.tv_desc.setText(data.getSynopsis());
            }
        }
        // The image spans the full screen width with a 678:410 shape. With mScreenWidth 1080, the
        // height is 1080 * 410 / 678 = 653 after integer division. Multiplying before dividing
        // keeps the ratio from truncating to zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 410 / 678);
        vh.iv_img.setLayoutParams(layoutParams);
        // The listener is rebuilt on every bind so it captures this row's data; it sends the fixed
        // edit text as the type argument together with the card id.
        vh.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inte.inte("编辑",data.getId());
            }
        });
        return convertView;
    }
    private class ViewHolder{
        ImageView iv_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_desc;
        TextView tv_edit;
    }
    /**
     * 添加点击事件inteface
     */
    public Inte inte;

    public void setInte(Inte inte) {
        this.inte = inte;
    }

    public interface Inte {
            void inte(String type, String id);
    }
}
