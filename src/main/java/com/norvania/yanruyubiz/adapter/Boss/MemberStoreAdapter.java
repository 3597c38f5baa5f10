/*
 * Lists CustomerData entries with a name, a service count, card and cash spending, and a
 * horizontal strip of beautician heads. Each head has a service count, and a tap on it opens
 * BeauticionDetailActivity for that beautician's id. getView stores the current row's Holder in
 * the shared holder field, and addView writes into that field's ll_header, so addView fills the
 * right row only when it is called right after getView has set holder. The Context must be an
 * Activity, because the constructor casts it and addView reads the screen width from its
 * WindowManager.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.BeauticionDetailActivity;
import com.norvania.yanruyubiz.entiy.Beautician;
import com.norvania.yanruyubiz.entiy.CustomerData;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.HorizontalView;
import com.bumptech.glide.Glide;

import java.util.List;

public class MemberStoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private Activity activity;
     /**
      * Shared between getView and addView; it always points to the holder of the row being bound
      * most recently.
      */
     Holder holder;

    private List<CustomerData> customerDatas;

    public MemberStoreAdapter(Context context, List<CustomerData> customerDatas) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        // Any Context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
        this.customerDatas = customerDatas;
    }

    @Override
    public int getCount() {
        return customerDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return customerDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_memberstore, null);
            holder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.txt_card = (TextView) convertView.findViewById(R.id.txt_card);
            holder.txt_cash = (TextView) convertView.findViewById(R.id.txt_cash);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomerData customerData=customerDatas.get(position);
        if(customerData!=null){
            if(customerData.getUserName()!=null&&customerData.getUserName().length()>0){
                holder.tv_name.setText(customerData.getUserName());}
            else
                holder.tv_name.setText("");
            // A missing service count shows 消费次数:0 rather than an empty label.
            if(customerData.getSerivceNumber()!=null&&customerData.getSerivceNumber().length()>0){
                holder.tv_num.setText("消费次数:"+customerData.getSerivceNumber());
            }
            else
                holder.tv_num.setText("消费次数:0");

            //耗卡消费
            if(!TextUtils.isEmpty(customerData.getCardPrice())){
                holder.txt_card.setText("耗卡消费:￥"+RegularExpression.getStringOutE(customerData.getCardPrice()));}
            else
                holder.txt_card.setText("耗卡消费:￥0");
            //现金消费
            if(!TextUtils.isEmpty(customerData.getCashPrice())){
                holder.txt_cash.setText("现金消费:￥"+RegularExpression.getStringOutE(customerData.getCashPrice()));}
            else
                holder.txt_cash.setText("现金消费:￥0");
            // With no beauticians, the strip is cleared, so a recycled row does not show another
            // customer's heads.
            if(customerData.getBeauticians()!=null&&customerData.getBeauticians().size()>0){
                addView(customerData.getBeauticians());}
            else holder.ll_header.removeAllViews();

        }
        return convertView;
    }

    public class Holder{
        private TextView tv_name;
        private TextView tv_money;
        private LinearLayout ll_header;
        private HorizontalView hv_class;
        private TextView txt_card,txt_cash;
        private TextView tv_num;
    }

    /**
     * Clears the strip, then inflates one adapter_img cell per beautician and adds the cells in
     * list order.
     */
    public void addView(List<Beautician> beauticians)
    {   holder.ll_header.removeAllViews();
        for(int i=0;i<beauticians.size();i++)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_img,null);
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Each cell is a quarter of the screen width, less 26 px, wide and a full quarter
            // tall; on a 1080 px wide screen that is 244 by 270 px.
            LinearLayout.LayoutParams hcparams = new LinearLayout.LayoutParams(metric.widthPixels / 4-26,metric.widthPixels / 4);
            ImageView imgview= (ImageView) view.findViewById(R.id.img_head);
            TextView txtCount= (TextView) view.findViewById(R.id.txt_count);
            view.setLayoutParams(hcparams);
            // A 56 px left padding spaces the cells apart inside the fixed cell width.
            view.setPadding(56,0,0,0);
            // A null beautician still gets a cell; its image and count are left unset, and a tap
            // on it sends a null BId.
            if(beauticians.get(i)!=null){
                if(beauticians.get(i).getBeauticianHead()!=null&&beauticians.get(i).getBeauticianHead().length()>0){
                    Glide.with(mContext)
                            .load(beauticians.get(i).getBeauticianHead())
                            .placeholder(R.mipmap.yry_zhanweitu)
                            .bitmapTransform(new GlideCircleTransform(mContext))
                            .into(imgview);

                }else{
                    Glide.with(mContext)
                            .load(R.mipmap.yry_zhanweitu)
                            .bitmapTransform(new GlideCircleTransform(mContext))
                            .into(imgview);
                }

                // The count text is set only when the service number is non-empty.
                if(beauticians.get(i).getSerivceNumber()!=null&&beauticians.get(i).getSerivceNumber().length()>0){
                    txtCount.setText(beauticians.get(i).getSerivceNumber()+"次");

                }

            }
            // The id is captured in a final local so each cell's click handler keeps its own
            // beautician's id.
            final String beauticianId = beauticians.get(i) != null ? beauticians.get(i).getBeauticianId() : null;
            imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mContext is an Activity, so startActivity needs no new-task flag; the id
                    // travels under the "BId" extra.
                    mContext.startActivity(new Intent(mContext, BeauticionDetailActivity.class).putExtra("BId",beauticianId));
                }
            });
            holder.ll_header.addView(view);
            }

    }

}
