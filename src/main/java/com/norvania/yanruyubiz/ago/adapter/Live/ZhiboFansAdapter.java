/*
 * Fills a fans list from MyLove records. Each adapter_zhibolove row shows a round avatar, a round
 * identity icon, the nickname and the signature. getView inflates the row only when no recycled
 * view is supplied and keeps its child views in a ViewHolder set as the view's tag. It then binds
 * the record at the position. The constructor casts the Context to Activity, so it must be given
 * an Activity, and all Glide loads are tied to that Activity.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.MyLove;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ZhiboFansAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced in the constructor by the caller's list, which is held by
     * reference.
     */
    List<MyLove > myLoves = new ArrayList<MyLove>();
    Context context;
    Activity mactivity;

    LayoutInflater inflater;
    public ZhiboFansAdapter(Context context, List<MyLove> myLoves) {
        this.context= context;
        inflater = LayoutInflater.from(context);
        this.myLoves= myLoves;
        mactivity = (Activity) context;
    }

    @Override
    public int getCount() {
        return myLoves.size();
    }

    @Override
    public Object getItem(int position) {
        return myLoves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_* attributes are not applied by
            // the list.
            convertView = inflater.inflate(R.layout.adapter_zhibolove, null);
            holder.iv_touxiang= (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.iv_biaoshi= (ImageView) convertView.findViewById(R.id.iv_biaoshi);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sign= (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyLove myLove =  myLoves.get(position);
        // A null entry leaves every view of the row as it was.
        if (myLove!=null){
            //昵称
            if (myLove.getNickName()!=null && myLove.getNickName().length()>0){
                // The nickname comes from getNickName. When it is null or empty, the TextView
                // keeps its previous text.
                holder.tv_name.setText(myLove.getNickName());
            }
            //签名
            if (myLove.getSignature()!=null && myLove.getSignature().length()>0){
                holder.tv_sign.setText(myLove.getSignature());
            }else {
                // The signature is cleared when missing, so a recycled row does not keep another
                // row's signature.
                holder.tv_sign.setText("");
            }
            //头像
            if (myLove.getImg_path()!=null && myLove.getImg_path().length()>0){
                Glide.with(mactivity).load(myLove.getImg_path()).transform(new GlideCircleTransform(mactivity)).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_touxiang);
            }else {
                // With no avatar path, the placeholder is loaded through the same round crop.
                Glide.with(mactivity).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(mactivity)).into(holder.iv_touxiang);
            }
            //身份标识
            if (myLove.getTypeImg()!=null && myLove.getTypeImg().length()>0){
                // The identity icon is also cropped round and shows the placeholder while it
                // loads. With no path, iv_biaoshi is cleared.
                Glide.with(mactivity).load(myLove.getTypeImg()).transform(new GlideCircleTransform(mactivity)).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_biaoshi);
            }else {
                // Glide.clear cancels any load still pending on this recycled view from an earlier
                // row, so it cannot land later. setImageDrawable(null) then empties the view.
                Glide.clear(holder.iv_biaoshi);
                holder.iv_biaoshi.setImageDrawable(null);
            }
        }
        return convertView;

    }

    /**
     * Child views cached per inflated row so reuse skips findViewById.
     */
    class ViewHolder{
        ImageView iv_touxiang ,iv_biaoshi;
       TextView tv_name, tv_sign;
    }
}
