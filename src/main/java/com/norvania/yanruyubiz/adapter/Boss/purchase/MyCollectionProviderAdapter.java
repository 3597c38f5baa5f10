/*
 * Lists favourited suppliers: each row shows the supplier name plus a horizontal strip of goods
 * thumbnails built at bind time from the bean's getUrls() list. Tapping a thumbnail opens
 * GoodsDetailActivity for that goods id, and tapping the row opens ProviderActivity with the
 * supplier id and name. When the id is missing, a toast appears instead. The context must be an
 * Activity, because thumbnail sizes are taken from its window's display metrics.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.MyCollectionBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 收藏-供应商列表 适配器
 */

public class MyCollectionProviderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<MyCollectionBean> collectionBeanList;
    /**
     * Set in the constructor by casting the context, so a non-Activity context throws
     * ClassCastException at construction.
     */
    private Activity activity;

    public MyCollectionProviderAdapter(Context context, List<MyCollectionBean> collectionBeanList) {

        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        this.collectionBeanList = collectionBeanList;
    }

    @Override
    public int getCount() {
        return collectionBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return collectionBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if(convertView == null){

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_provider_layout,null);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.fragment_provider_name_tv);//供应商名称
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.fragment_provider_img_list);//图片布局
            viewHolder.provider_ll = (LinearLayout) convertView.findViewById(R.id.fragment_provider_ll);//跳转供应商ll

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyCollectionBean data = collectionBeanList.get(i);

        // Thumbnails are added as child views, so a recycled row must be emptied first or it would
        // keep the previous supplier's images and stack new ones after them.
        viewHolder.layout.removeAllViews();

        if(data.getUrls() != null && data.getUrls().size() > 0){


            viewHolder.layout.removeAllViews();

            /**
             * 添加小图
             */
            for(int j = 0 ; j < data.getUrls().size() ; j ++){

                if(data.getUrls().get(j) != null && data.getUrls().size() > 0) {

                    // One thumbnail view is inflated per non-null URL entry.
                    View v = LayoutInflater.from(mContext).inflate(R.layout.my_choolection_provider_adapter_img,null);

                    DisplayMetrics metric = new DisplayMetrics();
                    // Screen metrics are read again for each thumbnail; they set the thumbnail
                    // size below.
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

                    //图片宽度
                    LinearLayout.LayoutParams iv_layoutParams = new LinearLayout.LayoutParams(metric.widthPixels/4 - 26, metric.widthPixels/4);

                    ImageView iv = (ImageView) v.findViewById(R.id.img_head);
                    iv_layoutParams.setMargins(0,0,12,0);
                    v.setLayoutParams(iv_layoutParams);

                    // Only entries with a non-empty URL get an image and a click target; an entry
                    // with an empty URL still adds a blank, unclickable slot.
                    if(data.getUrls().get(j).getUrl() != null && data.getUrls().get(j).getUrl().length() > 0){

                        Glide.with(mContext)
                                .load(data.getUrls().get(j).getUrl())
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .into(iv);

                        // Copied into a final local so that each thumbnail's listener keeps its
                        // own goods id.
                        final String id = data.getUrls().get(j).getId();

                        //点击跳转至商品详情
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(mContext.getApplicationContext(), GoodsDetailActivity.class);
                                intent.putExtra("goodsId", id);
                                mContext.startActivity(intent);
                            }
                        });
                    }

                    //添加图片
                    viewHolder.layout.addView(v);
                }
            }

        }

        if(data.getSupplier_name() != null && data.getSupplier_name().length() > 0){
            viewHolder.tv_name.setText(data.getSupplier_name());
        }

        //点击跳转至供应商详情
        viewHolder.provider_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null supplier id shows a short toast that the supplier ID does not exist,
                // instead of opening the supplier page.
                if(data.getId()!=null){
                    Intent intent = new Intent(mContext.getApplicationContext(), ProviderActivity.class);
                    intent.putExtra("id",data.getId());
                    // The supplier name goes along under "name" so the supplier page has it ready.
                    intent.putExtra("name", data.getSupplier_name());
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, "供应商ID不存在", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return convertView;
    }

    private class ViewHolder{

        TextView tv_name;//供应商名称
        LinearLayout layout;//图片布局
        LinearLayout provider_ll;//跳转供应商ll

    }

}
