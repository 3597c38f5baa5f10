/*
 * Lists beautician entries with avatar, name, city, brand and manager phone, and forwards taps on
 * each row's edit button to an EditClick callback. Every row's button gets its position stored as
 * its tag and shares one listener field. That listener reads the tag back and calls the callback
 * registered through setEditClick. Views are reused through a Holder kept in the row's tag.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.BeauticianList;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师管理的适配器
 */

public class BeauticianMmanageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument; the adapter then reads the caller's
     * list directly.
     */
    private List<BeauticianList.AaDataEntity> mList = new ArrayList<>();

    public BeauticianMmanageAdapter(Context context,List<BeauticianList.AaDataEntity> mList){
        this.context = context;
        this.mList = mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_beautician_manage,null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        BeauticianList.AaDataEntity bean = mList.get(position);
        // The avatar is only touched when the entry has an image file. An empty path loads the
        // placeholder resource directly, without the circular transform used for real images.
        if (bean.getMainImgFile() != null){
            String url = bean.getMainImgFile().getAbsolutePath();
            if (!TextUtils.isEmpty(url)){
                Glide.with(context).load(url)
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(holder.iv_head);
            }else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_head);
            }
        }
        holder.tv_name.setText(bean.getName());
        // The city and brand lines are set only when those objects exist.
        if (bean.getSite() != null)
            holder.tv_site.setText("城市："+bean.getSite().getName());
        if (bean.getBrand() != null)
            holder.tv_brand.setText("品牌："+bean.getBrand().getName());
        holder.tv_userName.setText("用户名："+bean.getManagerPhone());
        // The position is stored as a boxed Integer so the shared listener can recover which row
        // was tapped.
        holder.btn_edit.setTag(Integer.valueOf(position));
        holder.btn_edit.setOnClickListener(listener);
        return convertView;
    }
    class Holder{
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_site;
        private TextView tv_brand;
        private TextView tv_userName;
        private Button btn_edit;

        public Holder(View v) {
            iv_head = (ImageView)v.findViewById(R.id.iv_head);
            tv_name = (TextView)v.findViewById(R.id.tv_name);
            tv_site = (TextView)v.findViewById(R.id.tv_site);
            tv_brand = (TextView)v.findViewById(R.id.tv_brand);
            tv_userName = (TextView)v.findViewById(R.id.tv_userName);
            btn_edit = (Button)v.findViewById(R.id.btn_edit);
        }
    }

    /**
     * One listener serves every row and tells rows apart only by the tag on the tapped view.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    // With no callback registered, the tap is ignored.
                    if (click != null){
                        Integer tag = (Integer) v.getTag();
                        // Integer.hashCode returns the wrapped int value, so a tag of 4 yields
                        // position 4.
                        int position = tag.hashCode();
                        click.click(position);
                    }
                    break;
            }
        }
    };

    private EditClick click;
    /**
     * Receives the list position of the row whose edit button was tapped.
     */
    public interface EditClick{
        void click(int position);
    }

    public void setEditClick(EditClick click){
        this.click = click;
    }
}
