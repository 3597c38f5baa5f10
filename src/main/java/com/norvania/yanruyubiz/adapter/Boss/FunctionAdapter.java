/*
 * Renders BossAction entries as rows of R.layout.item_function. Each row has an icon loaded with
 * Glide, a name, and a count badge that can appear only for the entry whose tab type is "CGKC".
 * The constructor casts the given Context to Activity, so the adapter must be built with an
 * Activity, and the Glide loads are tied to that Activity. getView reuses rows through the
 * ViewHolder in the view tag and sets the badge visibility on each bind for rows that are not
 * CGKC.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.bumptech.glide.Glide;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {

    private LayoutInflater infalter;

    private Context mContext;
    private    Activity mActivity;

    private List<BossAction> actions;

    public FunctionAdapter(Context context, List<BossAction> bossActions) {
        super();
        infalter = LayoutInflater.from(context);
        this.mContext = context;
        // The cast throws ClassCastException for any Context that is not an Activity.
        this.mActivity = (Activity) context;
        actions = bossActions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.item_function,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        BossAction action = actions.get(position);

        if (action != null) {

            // A URL is loaded with the default icon shown while it loads; without a URL, the
            // default icon resource is loaded directly, so a recycled row does not keep an old
            // image.
            if (action.getImgUrl() != null && action.getImgUrl().length() > 0) {

                Glide.with(mActivity)
                        .load(action.getImgUrl())
                        .placeholder(R.mipmap.ygfsh_sy_touxiang)
                        .into(holder.imgfunction);

            } else {
                Glide.with(mActivity)
                        .load(R.mipmap.ygfsh_sy_touxiang)
                        .into(holder.imgfunction);
            }

            // The name is written only when it is non-empty; otherwise the text stays as the
            // recycled row left it.
            if (action.getName() != null && action.getName().length() > 0) {

                holder.txtfunction.setText(action.getName());
            }

            //CGKC 标签显示数量角标
            if(action!=null&&action.getTabType()!=null&&action.getTabType().equals("CGKC")){

                if(action.getNum()!=null&&action.getNum().length()>0){
                    if(!action.getNum().equals("0")){
                        holder.sm_stock_order_num_tv.setVisibility(View.VISIBLE);
                        holder.sm_stock_order_num_tv.setText(action.getNum());
                    }else{
                        holder.sm_stock_order_num_tv.setVisibility(View.GONE);
                    }

                }


            }else {
                // Every other tab type, and a null tab type, hides the badge.
                holder.sm_stock_order_num_tv.setVisibility(View.GONE);
            }



        }

        return convertView;
    }

    /**
     * Caches the row's child views, including the badge text used only by CGKC entries.
     */
    public class ViewHolder {

        public final    LinearLayout llfunction;
        public final ImageView imgfunction;
        public final TextView txtfunction;
        private TextView sm_stock_order_num_tv;
        public final View root;

        public ViewHolder(View root) {

            llfunction = (LinearLayout) root.findViewById(R.id.ll_function);
            imgfunction = (ImageView) root.findViewById(R.id.img_function);
            txtfunction = (TextView) root.findViewById(R.id.txt_function);
            sm_stock_order_num_tv=(TextView)root.findViewById(R.id.sm_stock_order_num_tv);
            this.root = root;
        }

    }
}
