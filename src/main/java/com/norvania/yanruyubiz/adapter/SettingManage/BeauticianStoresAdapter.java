/*
 * Binds store records to rows showing an image, the store name, the city and the manager. Each
 * row's views are cached in a holder on first inflation and rebound on every getView call. Every
 * field has a fallback value, so recycled rows are fully overwritten. Images are loaded with Glide
 * using the stored Context. The isEmpty helper decides when a field counts as missing.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.StoreList;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 美容师管理-门店列表的适配器; 点选门店后进入该门店的美容师列表
 */
public class BeauticianStoresAdapter extends BaseAdapter {

    /**
     * Kept for the Glide calls in getView, which need a Context rather than the inflater.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<StoreList.AaData> storeLists;

    public BeauticianStoresAdapter(Context context, List<StoreList.AaData> storeLists) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.storeLists = storeLists;
    }

    @Override
    public int getCount() {
        return storeLists == null ? 0 : storeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return storeLists.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_beautician_stores, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreList.AaData store = storeLists.get(position);
        if (store != null) {
            // Missing names, including the literal text "null", produce an empty title.
            holder.tv_storename.setText(isEmpty(store.getName()) ? "" : store.getName());
            // The city comes from the nested site object, which may itself be null. In that case
            // only the "城市:" label is shown.
            if (store.getSite() != null && !isEmpty(store.getSite().getName())) {
                holder.tv_city.setText("城市:" + store.getSite().getName());
            } else {
                holder.tv_city.setText("城市:");
            }
            if (!isEmpty(store.getManager())) {
                holder.tv_name.setText("店长:" + store.getManager());
            } else {
                holder.tv_name.setText("店长:");
            }
            // The image path comes from getMainImgFile().getAbsolutePath(). A missing file or a
            // blank path falls through to the placeholder.
            if (store.getMainImgFile() != null && !isEmpty(store.getMainImgFile().getAbsolutePath())) {
                Glide.with(context).load(store.getMainImgFile().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_image);
            } else {
                // Loading the placeholder explicitly, instead of skipping the load, replaces
                // whatever image a recycled row last displayed.
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_image);
            }
        }
        return convertView;
    }

    /**
     * A value counts as empty when it is null, has zero length, or is exactly the text "null". For
     * example, a manager of "null" renders as "店长:" with nothing after it.
     */
    private boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_storename;
        TextView tv_city;
        TextView tv_name;
    }
}
