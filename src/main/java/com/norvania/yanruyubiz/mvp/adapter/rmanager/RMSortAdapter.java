/*
 * Builds a BaseAdapter list of BMClassify groups. Each row holds a group name, an expand/collapse
 * toggle and a nested RMFunctionAdapter of that group's submenu entries. Because the expanded
 * state is kept in each model's flag, a row rebuilt by getView keeps the state the user chose. A
 * header tap flips the flag and installs a new nested adapter whose item count follows it. Entry
 * taps travel through the bflistener field to the Sortlistener from setSortlistener with the entry
 * index and group row index, so that listener must be set before entries are tapped.
 */
package com.norvania.yanruyubiz.mvp.adapter.rmanager;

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

public class RMSortAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;

    boolean flag = false;
    boolean falgshop = false;

    public Sortlistener Sortlistener;

    /**
     * setData stores the caller's list directly, so flags changed on tap land on the caller's
     * objects.
     */
    List<BMClassify> bFunctions = new ArrayList<>();

    public RMSortAdapter(Context context) {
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
     * Refers to whichever nested adapter was created last, in getView or in a header tap; every
     * row's RecyclerView keeps its own.
     */
    RMFunctionAdapter fAdapter;

    /**
     * One instance serves every nested adapter and passes each entry tap to Sortlistener as is:
     * position is the entry within the group, groupPosition is this list's row.
     */
    RMFunctionAdapter.Bflistener bflistener = new RMFunctionAdapter.Bflistener() {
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
            // When isSubmenu is false the row hides llClass and shows no header or entries.
            if (bmClassify.isSubmenu()) {
                if (!TextUtils.isEmpty(bmClassify.getName())) {
                    holder.txtShop.setText(bmClassify.getName());
                }
                // The 4 matches the number of entries a collapsed group shows.
                HeightLayoutManage gridLayoutManager = new HeightLayoutManage(mContext, 4);
                holder.ryShop.setLayoutManager(gridLayoutManager);
                fAdapter = new RMFunctionAdapter(mContext);
                holder.ryShop.setAdapter(fAdapter);
                // The group index given here is position, which is returned with entry clicks.
                fAdapter.setBFData(bFunctions.get(position), position);
                fAdapter.setBflistener(bflistener);
                fAdapter.notifyDataSetChanged();

                // Above four entries, a set flag shows the open icon with "收起" (collapse) and a
                // clear flag shows the close icon with "展开" (expand). Four or fewer entries hide
                // the toggle, because every entry is shown regardless of the flag.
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

                // Taps are ignored for four or fewer entries. Otherwise a new nested adapter
                // replaces the old one, and the flag is flipped before notifyDataSetChanged
                // because getItemCount reads it; e.g. a group of 9 goes from 4 entries to 9.
                holder.llShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bmClassify.getSubmenu().size() > 4) {
                            fAdapter = new RMFunctionAdapter(mContext);
                            holder.ryShop.setAdapter(fAdapter);
                            if (bFunctions.get(position).isFlag()) {
                                bFunctions.get(position).setFlag(false);
                                fAdapter.setBFData(bFunctions.get(position), position);
                                falgshop = false;
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_close);
                                holder.txtFlag.setText("展开");
                            } else {
                                // The "down" broadcast is sent only when the last row is expanded.
                                if (position == (bFunctions.size()-1)) {
                                    mContext.sendBroadcast(new Intent("down"));
                                }
                                bFunctions.get(position).setFlag(true);
                                fAdapter.setBFData(bFunctions.get(position), position);
                                falgshop = true;
                                holder.imgShop.setImageResource(R.mipmap.img_bfa_open);
                                holder.txtFlag.setText("收起");
                            }
                            // The replacing adapter has no listener yet, so the shared one is
                            // attached again.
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
     * Views of one adapter_sort row, looked up anew for each getView call.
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
         * Called with the entry index and group row index forwarded from a nested adapter.
         */
        void Sortlistener(int position, int groupPosition);
    }

    public void setSortlistener(Sortlistener Sortlistener) {
        this.Sortlistener = Sortlistener;
    }


}
