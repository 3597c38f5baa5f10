/*
 * Shows the entries of one BMClassify's submenu as a RecyclerView of items with an icon and a
 * name. Four entries are shown at most while the classify's flag is clear; all of them are shown
 * once it is set. setBFData supplies the data and group index, and setBflistener supplies the
 * callback, before binding. A tap on an entry hands its index and the group index to that
 * callback.
 */
package com.norvania.yanruyubiz.mvp.adapter.rmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.bumptech.glide.Glide;

public class RMFunctionAdapter extends RecyclerView.Adapter<RMFunctionAdapter.FunctionHolder> {

    Context mContext;
    LayoutInflater mInflater;

    /**
     * Cache of the count returned by getItemCount; the first call overwrites the initial 4.
     */
    int size = 4;
    /**
     * Row of the owning group in the parent list, reported with each click.
     */
    int groupPosition = 0;

    public Bflistener bflistener;

    /**
     * Used only until setBFData replaces it.
     */
    BMClassify bmClassify = new BMClassify();

    public RMFunctionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given object, not a copy, so flag changes made on it elsewhere show up the next
     * time getItemCount runs.
     */
    public void setBFData(BMClassify bmClassify, int groupPosition) {
        this.bmClassify = bmClassify;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, final int position) {
        if (bmClassify != null && bmClassify.getSubmenu().size() > 0 && bmClassify.getSubmenu().get(position) != null) {
            if (!TextUtils.isEmpty(bmClassify.getSubmenu().get(position).getName())) {
                holder.txtFunction.setText(bmClassify.getSubmenu().get(position).getName());
            }
            if (!TextUtils.isEmpty(bmClassify.getSubmenu().get(position).getIconURL())) {
                Glide.with(mContext).load(bmClassify.getSubmenu().get(position).getIconURL()).placeholder(R.mipmap.yry_zhanweitu).into(holder.imgFunction);
            }
            // The bound position is fixed inside the listener; groupPosition is read from the
            // field at tap time.
            holder.llFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bflistener.bflistener(position, groupPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (bmClassify.isFlag()) {
            size = bmClassify.getSubmenu().size();
        } else {
            if (bmClassify.getSubmenu().size() > 4) {
                size = 4;
            } else {
                size = bmClassify.getSubmenu().size();
            }
        }
        return size;
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_manager_function, parent, false);
        FunctionHolder holder = new FunctionHolder(view);
        return holder;
    }

    class FunctionHolder extends RecyclerView.ViewHolder {
        protected ImageView imgFunction;

        protected TextView txtFunction;

        protected LinearLayout llFunction;

        public FunctionHolder(View view) {
            super(view);
            imgFunction = (ImageView) view.findViewById(R.id.img_function);
            txtFunction = (TextView) view.findViewById(R.id.txt_function);
            llFunction = (LinearLayout) view.findViewById(R.id.ll_function);
        }
    }

//定义接口传值
    public interface Bflistener {
        /**
         * Reports the tapped entry's index and the group index set through setBFData.
         */
        void bflistener(int position, int groupPosition);
    }

    public void setBflistener(Bflistener bflistener) {
        this.bflistener = bflistener;
    }

}
