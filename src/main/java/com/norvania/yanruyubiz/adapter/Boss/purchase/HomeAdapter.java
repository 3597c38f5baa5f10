/*
 * Renders a two-level purchase home screen: each outer row is a category with a name, a round icon
 * and an embedded MyGridView of that category's wares, backed by a fresh inner gridAdapter built
 * per row. The outer getView binds the category header and hands the category's getCaWare() list
 * to gridAdapter. Tapping the header opens Search_activity with the category's cid as "id".
 * Tapping a ware image inside the grid opens GoodsDetailActivity with the ware id as "goodsId".
 * Both adapters launch activities through the outer context, and gridAdapter also needs that
 * context to be an Activity.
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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.Search_activity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty1;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    Context  context;
    LayoutInflater inflater;
    /**
     * Backing list of categories; row positions index straight into it, so it must be non-null
     * before the list view asks for a count.
     */
    List<HomeEnty1.DataEntity.MapEntity.HomeCategoryEntity>  list;
 /**
  * Holds only the grid adapter made by the most recent getView call; each bound row builds its own
  * and overwrites this reference.
  */
 gridAdapter adapter;
    public HomeAdapter(Context context, List<HomeEnty1.DataEntity.MapEntity.HomeCategoryEntity>  list) {
        this.inflater= LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }


    @Override
    public int getCount() {
        // Throws if the list passed in was null, since there is no guard here.
        return  list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // View-holder pattern: lookups run once per inflated row, then the holder rides on the
        // view's tag for recycled rows.
        if(view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.adapter_home,null);
            holder.lv_list=view.findViewById(R.id.grid);
            holder.tv_name=view.findViewById(R.id.tv_name);
            holder.img_head=view.findViewById(R.id.img_head);
            holder.ll_more=view.findViewById(R.id.ll_more);
            holder.ll_header=view.findViewById(R.id.ll_header);
            view.setTag(holder);
        }else {
            holder=(Holder)view.getTag();
        }
        if(list!=null&&list.size()>0){
            if(list.get(position).getName()!=null&&list.get(position).getName().length()>0){
                holder.tv_name.setText(list.get(position).getName());
            }
            if(list.get(position).getIcon()!=null&&list.get(position).getIcon().length()>0){
                // Non-empty icon URLs load cropped to a circle with the placeholder shown while
                // loading; otherwise the placeholder itself is loaded so a recycled row does not
                // keep another category's icon.
                Glide.with(context).load(list.get(position).getIcon()).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
        }
        // A category with wares gets a new gridAdapter over its own list; one with none or null
        // hides the grid entirely rather than showing an empty one.
        if(list.get(position).getCaWare()!=null&&list.get(position).getCaWare().size()>0){
            adapter = new gridAdapter(context, list.get(position).getCaWare());
            holder.lv_list.setAdapter(adapter);
            holder.lv_list.setVisibility(View.VISIBLE);
        }else {
            holder.lv_list.setVisibility(View.GONE);
        }
        // Stops the embedded grid from drawing over-scroll glow inside the scrolling outer list.
        holder.lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A new listener is set on every bind so that the captured position matches the row
        // currently shown, not the row the recycled view first held.
        holder.ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Search_activity.class);
                // The category id travels under the key "id" to the search screen.
                intent.putExtra("id",list.get(position).getCid());
                context.startActivity(intent);
            }
        });

        return view;
    }

    public class Holder {
        private MyGridView lv_list;
        private TextView tv_name;
        private LinearLayout ll_more;
        private LinearLayout ll_header;
        private LinearLayout ll_name;
        private ImageView img_head;

    }
    public More more;

    public interface More {
        void more(int nub, int xinbie, View view, String brandId);
    }

    /**
     * Stores the callback in the public field more; nothing shown here calls it.
     */
    public void setMore(More more) {
        this.more = more;

    }


    /**
     * Inner grid adapter for one category's wares, created fresh for each outer row; it shares the
     * outer context for starting activities.
     */
    public class gridAdapter extends BaseAdapter {

        List<HomeEnty1.DataEntity.MapEntity.HomeCategoryEntity.CaWareEntity>  wares;
        LayoutInflater inflater;
        Context mc;

        public gridAdapter(Context context, List<HomeEnty1.DataEntity.MapEntity.HomeCategoryEntity.CaWareEntity> wares) {
            inflater = LayoutInflater.from(context);
            this.wares = wares;
            this.mc = context;
        }


        @Override
        public int getCount() {
            return wares.size();
        }

        @Override
        public Object getItem(int position) {
            return wares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.adapter_home3, null);
                holder.tv_name = view.findViewById(R.id.tv_name);
                holder.tv_price = view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            ImageView img_head=view.findViewById(R.id.img_head);

            // The context must be an Activity, otherwise this cast throws ClassCastException when
            // a ware cell is bound.
            Activity activity = (Activity) mc;
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int Screenwidth = metric.widthPixels;  // 宽度


            // Each ware image is a square sized from the screen width: on a 1080-pixel-wide
            // screen, 1080/2 - 55 gives 485 by 485 pixels, so two cells fit side by side.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(Screenwidth/2 - 55,Screenwidth/2 - 55);

            img_head.setLayoutParams(layoutParams3);


            if (wares != null && wares.size() > 0) {
                if (wares.get(position).getImgUrl() != null && wares.get(position).getImgUrl().length() > 0) {
                    Glide.with(mc).load(wares.get(position).getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                } else {
                    Glide.with(mc).load(R.mipmap.yry_zhanweitu).into(img_head);

                }
                if (wares.get(position).getName() != null && wares.get(position).getName().length() > 0) {
                    holder.tv_name.setText(wares.get(position).getName());
                }
                String price = "";
                if(!MTextUtil.isEmpty(wares.get(position).getPrice())){
                    price = wares.get(position).getPrice();
                }
                String standard = "";
                if(!MTextUtil.isEmpty(wares.get(position).getSpecifications())){
                    standard = wares.get(position).getSpecifications();
                }


                    // Price and specification are joined with three spaces, e.g. price "12.5" and
                    // spec "500g" give "￥12.5   500g"; with both missing the text is just the
                    // currency sign and spaces.
                    holder.tv_price.setText("￥" + price + "   " + standard);


            }

            // The click sits on the image only, and uses the outer adapter's context to open the
            // goods detail page with the ware id as "goodsId".
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId",wares.get(position).getId());
                    context.startActivity(intent);
                }
            });
            return view;
        }

        public class Holder {
            private TextView tv_name;
            private TextView tv_price;
            private ImageView img_head;

        }
    }
}
