/*
 * Builds a BaseAdapter list of BMClassify groups. Each group row shows the group's name, an
 * expand/collapse toggle and a nested BFunctionAdapter of its submenu entries. Expanded state
 * lives in each model's flag, so rows that getView rebuilds show the same state. Tapping the
 * header flips that flag and attaches a fresh nested adapter whose count follows it. Taps on
 * nested entries pass through the bflistener field to the Sortlistener given to setSortlistener,
 * carrying the entry index and the group row index, so setSortlistener is needed before any entry
 * is tapped.
 */
package com.norvania.yanruyubiz.mvp.adapter.boss;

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

public class BSortAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;

    boolean falgshop = false;

    public Sortlistener Sortlistener;

    /**
     * setData keeps the caller's list itself, so flags toggled on click are set on the caller's
     * objects.
     */
    List<BMClassify> bFunctions = new ArrayList<>();

    public BSortAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    public void setData(List<BMClassify> bFunctions) {
        this.bFunctions = bFunctions;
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

    /**
     * Points at the nested adapter created most recently, by getView or by a header tap; each row
     * keeps its own adapter through its RecyclerView.
     */
    BFunctionAdapter fAdapter;

    /**
     * Shared by every nested adapter, it relays an entry tap to Sortlistener unchanged: position
     * is the entry within the group, groupPosition is this list's row.
     */
    BFunctionAdapter.Bflistener bflistener = new BFunctionAdapter.Bflistener() {
        @Override
        public void bflistener(int position, int groupPosition) {
            Sortlistener.Sortlistener(position, groupPosition);
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.adapter_sort, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        if (bFunctions != null && bFunctions.size() > 0 && bFunctions.get(position) != null) {
            final BMClassify bmClassify = bFunctions.get(position);
            // Groups for which isSubmenu is false hide llClass instead of showing a header and
            // entries.
            if (bmClassify.isSubmenu()) {
                if (!TextUtils.isEmpty(bmClassify.getName())) {
                    holder.txtShop.setText(bmClassify.getName());
                }
                // The 4 here is the same count that caps a collapsed group's entries.
                HeightLayoutManage gridLayoutManager = new HeightLayoutManage(mContext, 4);
                holder.ryShop.setLayoutManager(gridLayoutManager);
                fAdapter = new BFunctionAdapter(mContext);
                holder.ryShop.setAdapter(fAdapter);
                // position is passed as the group index, which comes back in entry clicks.
                fAdapter.setBFData(bFunctions.get(position), position);
                fAdapter.setBflistener(bflistener);
                fAdapter.notifyDataSetChanged();

                // With more than four entries, a set flag shows the open icon and "收起" (collapse),
                // otherwise the close icon and "展开" (expand). Four or fewer entries hide the
                // toggle, since getItemCount shows them all anyway.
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

                // The tap does nothing for four or fewer entries. A new nested adapter replaces
                // the current one, and the flag is flipped before notifyDataSetChanged because
                // getItemCount reads it; e.g. 7 entries go from 4 shown to 7.
                holder.llShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bmClassify.getSubmenu().size() > 4) {
                            fAdapter = new BFunctionAdapter(mContext);
                            holder.ryShop.setAdapter(fAdapter);
                            if (bFunctions.get(position).isFlag()) {
                                bFunctions.get(position).setFlag(false);
                                fAdapter.setBFData(bFunctions.get(position), position);
                                falgshop = false;
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_close);
                                holder.txtFlag.setText("展开");
                            } else {
                                // Only expanding the final row sends the "down" broadcast;
                                // expanding other rows does not.
                                if (position == (bFunctions.size()-1)) {
                                    mContext.sendBroadcast(new Intent("down"));
                                }
                                bFunctions.get(position).setFlag(true);
                                fAdapter.setBFData(bFunctions.get(position), position);
                                falgshop = true;
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_open);
                                holder.txtFlag.setText("收起");
                            }
                            // The listener is attached again because the replacing adapter starts
                            // without one.
                            fAdapter.setBflistener(bflistener);
                            fAdapter.notifyDataSetChanged();
                        }
                    }
                });

            } else {
                holder.llClass.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the views of one adapter_sort row; a new one is built on each getView call.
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

    //定义接口传值
    public interface Sortlistener {
        /**
         * Receives the entry index and group row index relayed from a nested adapter.
         */
        void Sortlistener(int position, int groupPosition);
    }

    public void setSortlistener(Sortlistener Sortlistener) {
        this.Sortlistener = Sortlistener;
    }


}
