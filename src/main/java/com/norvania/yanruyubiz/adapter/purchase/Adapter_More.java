/*
 * Shows suppliers in a list. Each row has a collection checkbox, the supplier name and a grid of
 * product images built with the inner gridAdapter. A tap on the collection area reports the row
 * position and its parsed isCollection value to the More callback. A tap on a grid cell opens
 * GoodsDetailActivity for that product. The outer row position and the grid cell index together
 * pick the product from the supplier's wares list.
 */
package com.norvania.yanruyubiz.adapter.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.MoreEnty;
import com.norvania.yanruyubiz.view.MyGridView;
import com.bumptech.glide.Glide;

import java.util.List;

public class Adapter_More extends BaseAdapter {
    LayoutInflater inflater;
    Context mcontext;
    /**
     * Kept by reference from the caller; getCount reads it without a null check, so it must not be
     * null.
     */
    List<MoreEnty.DataEntity.SuppliersEntity> list;

    public Adapter_More(Context context, List<MoreEnty.DataEntity.SuppliersEntity> list) {
        inflater = LayoutInflater.from(context);
        mcontext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The layout is inflated and its views cached in a Holder only when no recycled view is
        // given.
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_home1, null);

            holder.grid = (MyGridView) convertView.findViewById(R.id.grid);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ch_choose = (CheckBox) convertView.findViewById(R.id.ch_choose);
            holder.rl_coll = (RelativeLayout) convertView.findViewById(R.id.rl_coll);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            if (list.get(position).getIsCollection() != null && list.get(position).getIsCollection().length() > 0) {
                // "0" means not collected and clears the checkbox; any other non-empty value
                // checks it. A null or empty value leaves the checkbox as the recycled row had it.
                if (list.get(position).getIsCollection().equals("0")) {
                    holder.ch_choose.setChecked(false);
                } else {
                    holder.ch_choose.setChecked(true);
                }
            }

            holder.ll_bottom.setVisibility(View.VISIBLE);
            if (list.get(position).getName() != null && list.get(position).getName().length() > 0) {
                holder.tv_name.setText(list.get(position).getName());
            }
            // A fresh gridAdapter is built per bind. The else branch clears the grid so a recycled
            // row shows no wares from another supplier.
            if (list.get(position).getWares() != null && list.get(position).getWares().size() > 0) {
                gridAdapter adapter = new gridAdapter(mcontext, list.get(position).getWares());
                holder.grid.setAdapter(adapter);
            } else {
                holder.grid.setAdapter(null);
            }
        }
        holder.rl_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more callback must be set through setMore before any click. A null or empty
                // isCollection is skipped, because parseInt throws on it.
                String isCollection = list.get(position).getIsCollection();
                if (isCollection == null || isCollection.length() == 0) {
                    return;
                }
                more.more(position, Integer.parseInt(isCollection));
            }
        });
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int po, long id) {
                Intent intent = new Intent(mcontext, GoodsDetailActivity.class);
                intent.putExtra("goodsId", list.get(position).getWares().get(po).getId());
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class Holder {
        private MyGridView grid;
        private CheckBox ch_choose;
        private TextView tv_name;
        private RelativeLayout rl_coll;
        private LinearLayout ll_bottom;
    }

    /**
     * Inner, non-static class, so it can load images with the outer adapter's mcontext.
     */
    public class gridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<MoreEnty.DataEntity.SuppliersEntity.WaresEntity> wares1;

        public gridAdapter(Context context, List<MoreEnty.DataEntity.SuppliersEntity.WaresEntity> wares) {
            inflater = LayoutInflater.from(context);
            wares1 = wares;

        }

        @Override
        public int getCount() {
            return wares1.size();
        }

        @Override
        public Object getItem(int position) {
            return wares1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (null == convertView) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_home2, null);

                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (wares1 != null && wares1.size() > 0) {
                if (wares1.get(position).getImgUrl() != null && wares1.get(position).getImgUrl().length() > 0) {
                    // When an image URL exists, Glide shows the placeholder while loading.
                    // Otherwise the placeholder itself is loaded, which also replaces the image
                    // left in a recycled cell.
                    Glide.with(mcontext)
                            .load(wares1.get(position).getImgUrl())
                            .placeholder(R.mipmap.yry_zhanweitu)
                            .into(holder.img_head);
                } else {
                    Glide.with(mcontext)
                            .load(R.mipmap.yry_zhanweitu)
                            .into(holder.img_head);
                }
            }
            return convertView;
        }

        /**
         * This Holder is distinct from the outer Holder and caches only the image view.
         */
        public class Holder {
            private ImageView img_head;

        }
    }

    /**
     * Receives taps on the collection area; it stays null until setMore is called.
     */
    public More more;

    public void setMore(More xing) {
        more = xing;
    }

    public interface More {
        /**
         * a is the row's isCollection value parsed as an int, so the receiver sees the current
         * state before any toggle.
         */
        void more(int position, int a);
    }
}
