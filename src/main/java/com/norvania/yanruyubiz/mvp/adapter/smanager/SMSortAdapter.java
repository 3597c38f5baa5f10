/*
 * Renders one ListView row per BMClassify, and each row whose isSubmenu holds gets a title and an
 * inner tile grid backed by its own SMFunctionAdapter. Rows with more than four submenu entries
 * show an expand/collapse toggle. Tapping the toggle flips the classify's flag, which makes the
 * inner adapter show either all entries or only the first four. Tile taps travel from
 * SMFunctionAdapter through the bflistener field to the host's Sortlistener, carrying the tile
 * position and the row index. setData keeps the caller's list, so the flag changes land in the
 * caller's objects.
 */
package com.norvania.yanruyubiz.mvp.adapter.smanager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.view.recyclerview.HeightLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class SMSortAdapter extends BaseAdapter {

    /**
     * Host callback that bflistener calls directly, so it must be set before any tile is tapped.
     */
    public Sortlistener Sortlistener;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Refers to the inner adapter most recently created by getView or by a toggle click. It is
     * shared by all rows, so after several rows are bound it refers only to the last one, and
     * click handlers reassign it rather than rely on it.
     */
    SMFunctionAdapter fAdapter;
    boolean flag = false;
    /**
     * Records whether the last toggle click expanded a row (true) or collapsed it (false).
     */
    boolean falgshop = false;
    List<BMClassify> bFunctions = new ArrayList<>();

    public SMSortAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself rather than a copy and does not call notifyDataSetChanged.
     */
    public void setData(List<BMClassify> bFunction) {
        bFunctions = bFunction;
    }

    @Override
    public int getCount() {
        return bFunctions.size();
    }

    @Override
    public Object getItem(int position) {
        return bFunctions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so each row gets its own
        // holder and inner grid instead of reusing old ones.
        View rootView = mInflater.inflate(R.layout.adapter_sort, parent, false);
        final ViewHolder holder = new ViewHolder(rootView);

        // Each row binds data only when the list is non-empty and its own entry is non-null.
        if (bFunctions != null && bFunctions.size() > 0&&bFunctions.get(position)!=null) {
            final BMClassify bmClassify = bFunctions.get(position);
            // Rows without a submenu hide llClass and get no grid or toggle.
            if (bmClassify.isSubmenu()) {
                if (!TextUtils.isEmpty(bmClassify.getName())) {
                    holder.txtShop.setText(bmClassify.getName());
                }

                // The inner grid gets a new layout manager and adapter on every bind. The adapter
                // receives this row's classify and row index, so tile taps report both values.
                final HeightLayoutManage gridLayoutManager = new HeightLayoutManage(mContext, 4);
                holder.ryShop.setLayoutManager(gridLayoutManager);
                fAdapter = new SMFunctionAdapter(mContext);
                holder.ryShop.setAdapter(fAdapter);
                fAdapter.setBFData(bFunctions.get(position), position);
                fAdapter.setBflistener(bflistener);
                fAdapter.notifyDataSetChanged();

                // The toggle appears only when there is more to reveal, because with four or fewer
                // entries the collapsed and expanded counts are equal. The label reads 收起
                // (collapse) when the row is expanded and 展开 (expand) when it is collapsed.
                if (bmClassify.getSubmenu().size() > 4) {

                    if (bFunctions.get(position).isFlag()) {
                        holder.imgShop.setImageResource(R.mipmap.img_bfa_open);
                        holder.txtFlag.setText("收起");
                    } else {
                        holder.imgShop.setImageResource(R.mipmap.img_bfa_close);
                        holder.txtFlag.setText("展开");
                    }
                } else {
                    holder.llFlag.setVisibility(View.GONE);
                }
                holder.llShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clicks on rows with four or fewer entries do nothing.
                        if (bmClassify.getSubmenu().size() > 4) {
                            // Setting a fresh SMFunctionAdapter makes the grid rebuild its item
                            // count from the flipped flag.
                            fAdapter = new SMFunctionAdapter(mContext);
                            holder.ryShop.setAdapter(fAdapter);
                            // toggle by this row's own expanded state
                            if (bFunctions.get(position).isFlag()) {
                                bFunctions.get(position).setFlag(false);
                                fAdapter.setBFData(bFunctions.get(position), position);
                                falgshop = false;
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_close);
                                holder.txtFlag.setText("展开");
                            } else {
                                // Expanding the last row first sends a broadcast with the action
                                // "down".
                                if (position == bFunctions.size() - 1) {
                                    mContext.sendBroadcast(new Intent("down"));
                                }
                                // Example: a collapsed row with 9 entries shows 4 tiles, and this
                                // click sets the flag to true so the new adapter reports 9.
                                bFunctions.get(position).setFlag(true);
                                falgshop = true;
                                fAdapter.setBFData(bFunctions.get(position), position);
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_open);
                                holder.txtFlag.setText("收起");
                            }
                            // The listener must be attached again because the adapter is new,
                            // otherwise tile taps in the rebuilt grid would reach no callback.
                            fAdapter.setBflistener(bflistener);
                            fAdapter.notifyDataSetChanged();
                        }


                    }
                });
            } else {
                holder.llClass.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    public void setSortlistener(Sortlistener Sortlistener) {
        this.Sortlistener = Sortlistener;
    }


    /**
     * Bridges inner tile taps to the host's Sortlistener and passes the tile position and row
     * index through unchanged.
     */
    SMFunctionAdapter.Bflistener bflistener = new SMFunctionAdapter.Bflistener() {
        @Override
        public void bflistener(int position, int p) {

            Sortlistener.Sortlistener(position,p);

        }
    };

    /**
     * Caches the row's views, but it is never stored with setTag because every row is inflated
     * anew.
     */
    static class ViewHolder {

        protected TextView txtShop;
        protected TextView txtFlag;
        protected ImageView imgShop;
        protected LinearLayout llShop;
        protected RecyclerView ryShop;
        protected LinearLayout llFlag;
        protected LinearLayout llClass;


        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            txtShop = (TextView) rootView.findViewById(R.id.txt_shop);
            txtFlag = (TextView) rootView.findViewById(R.id.txt_flag);
            imgShop = (ImageView) rootView.findViewById(R.id.img_shop);
            llShop = (LinearLayout) rootView.findViewById(R.id.ll_shop);
            ryShop = (RecyclerView) rootView.findViewById(R.id.ry_shop);
            llFlag = (LinearLayout) rootView.findViewById(R.id.ll_flag);
            llClass = (LinearLayout) rootView.findViewById(R.id.ll_class);
        }

    }

    /**
     * Receives the tile position within a submenu and the index of the row that holds it.
     */
    public interface Sortlistener {
        void Sortlistener(int position,int p);
    }
}
