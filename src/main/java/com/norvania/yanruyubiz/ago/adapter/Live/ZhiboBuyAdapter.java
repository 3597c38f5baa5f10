/*
 * Fills a list of live rooms from ListAll records. Each row shows a round avatar, a cover image
 * sized to the screen width, nickname, store name, province, distance, viewer count, title,
 * creation time and a status icon. getView inflates adapter_zhibobuy only when no recycled view is
 * supplied and keeps its child views in a ViewHolder stored as the view's tag. It then binds the
 * record at the given position. The constructor casts the Context to Activity, so it must be given
 * an Activity, which getView also uses for the window metrics.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class ZhiboBuyAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getView read whatever the caller's list holds when the
     * list view next asks.
     */
    List<ListAll> liveLists ;
    Context context;
    Activity mActivity;

    LayoutInflater inflater;
    public ZhiboBuyAdapter(Context context, List<ListAll> liveLists) {
        this.context= context;
        this.liveLists =liveLists;
        inflater = LayoutInflater.from(context);
        mActivity = (Activity) context;
    }

    @Override
    public int getCount() {
        return liveLists.size();
    }

    @Override
    public Object getItem(int position) {
        return liveLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list does not apply the root's layout_*
            // attributes.
            convertView = inflater.inflate(R.layout.adapter_zhibobuy, null);
            holder.iv_touxiang= (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.iv_biaoshi= (ImageView) convertView.findViewById(R.id.iv_biaoshi);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_distance= (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_personnum= (TextView) convertView.findViewById(R.id.tv_personnum);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_zhibo = (ImageView) convertView.findViewById(R.id.iv_zhibo);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            // Alpha 105 of 255 makes the bottom bar's background about 41% opaque. It is set only
            // on first inflation because the setting stays with the recycled view.
            holder.ll_bottom.getBackground().setAlpha(105);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover image is not cached in the ViewHolder, so it is looked up on every call and
        // kept in the iv_bigpic field for the binding below.
        iv_bigpic = (ImageView) convertView.findViewById(R.id.iv_bigpic);
        //图片自适应手机大小
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Width is the screen width and height follows a 750:798 ratio with integer division. For
        // a 1080 px wide screen, 1080*798/750 = 1149.12, giving 1149 px.
        RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(metric.widthPixels, metric.widthPixels*798/750);
        iv_bigpic.setLayoutParams(sp_params);
        ListAll liveList =  liveLists.get(position);

        if (liveList!=null){
            //圆形头像
            if (liveList.getNick_head_url()!=null && liveList.getNick_head_url().length()>0){
                Glide.with(context).load(liveList.getNick_head_url()).transform(new GlideCircleTransform(mActivity)).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_touxiang);

            }else {
                // With no avatar URL the placeholder itself goes through the round crop, so the
                // slot is not left blank.
                Glide.with(context).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mActivity)).into(holder.iv_touxiang);

            }
            //大图
            if (liveList.getLive_main_img()!=null && liveList.getLive_main_img().length()>0){
                Glide.with(context).load(liveList.getLive_main_img()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigpic);

            }else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(iv_bigpic);
            }
            //昵称
            if (liveList.getNick_name()!=null && liveList.getNick_name().length()>0){
                // Here and for the store name, province, distance and title, a null or empty value
                // leaves the TextView as it was.
                holder.tv_name.setText(liveList.getNick_name());
            }
            //店铺名称
            if (liveList.getStoreName()!=null && liveList.getStoreName().length()>0){
                holder.tv_storename.setText(liveList.getStoreName());
            }
            //省份
            if (liveList.getProvince()!=null && liveList.getProvince().length()>0){
                holder.tv_address.setText(liveList.getProvince());
            }
            //距离
           if (liveList.getDistance()!=null && liveList.getDistance().length()>0){
                // The distance string is shown as given with 米 appended, so "350" becomes "350米".
                holder.tv_distance.setText(liveList.getDistance()+"米");
           }
            //直播间活跃人数
            if (liveList.getWatchNumber()!=null && liveList.getWatchNumber().length()>0){
                holder.tv_personnum.setText(liveList.getWatchNumber());
            }else {
                // A missing viewer count shows "0" instead.
                holder.tv_personnum.setText("0");
            }
            //直播间的标题
            if (liveList.getUser_live_title()!=null && liveList.getUser_live_title().length()>0){
                holder.tv_title.setText(liveList.getUser_live_title());
            }
            //直播间的创建时间
            if (liveList.getCreate_time()!=null && liveList.getCreate_time().length()>0){
                // The raw create_time string goes through TimeUtil.TimeToString and its result is
                // shown.
                holder.tv_time.setText(TimeUtil.TimeToString(liveList.getCreate_time()));
            }
            //直播间状态
            if (liveList.getRebroadcastType()!=null && liveList.getRebroadcastType().length()>0){
               img = liveList.getRebroadcastType();
            }
            // "1" loads zhibo_shouye_zbz_icon and "2" loads zhibosy_huikan_icon. Any other value
            // loads nothing into iv_zhibo. Because img is a field, a row with an empty type
            // compares the value left by an earlier row.
            if ("1".equals(img)){
                Glide.with(mActivity).load(R.mipmap.zhibo_shouye_zbz_icon).into(holder.iv_zhibo);
            }else if ("2".equals(img)){
                Glide.with(mActivity).load(R.mipmap.zhibosy_huikan_icon).into(holder.iv_zhibo);
            }

        }
        return convertView;

    }
    /**
     * Holds the last non-empty rebroadcast type seen by getView and is shared by all rows.
     */
    String img;
    ImageView iv_bigpic;

    /**
     * Child views found once per inflated row, so a reused row skips findViewById.
     */
    class ViewHolder{
        ImageView iv_touxiang ,iv_biaoshi,iv_zhibo;
        TextView tv_name, tv_storename,tv_address, tv_distance,tv_personnum,tv_title,tv_time;
        LinearLayout ll_bottom;
    }

}
