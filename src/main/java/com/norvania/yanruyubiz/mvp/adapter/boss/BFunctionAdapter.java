/*
 * Lists the entries of one BMClassify's submenu as a RecyclerView of icon-and-name items. At most
 * four entries appear unless the classify's flag is set, in which case every entry appears. The
 * caller supplies the data and group index through setBFData and a callback through setBflistener
 * before the list is bound. Tapping an entry reports the entry's index, together with that group
 * index, to the callback.
 */
package com.norvania.yanruyubiz.mvp.adapter.boss;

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

public class BFunctionAdapter extends RecyclerView.Adapter<BFunctionAdapter.FunctionHolder> {

    Context mContext;
    LayoutInflater mInflater;

    /**
     * Holds the last count computed by getItemCount; the initial 4 is overwritten on the first
     * call.
     */
    int size = 4;
    /**
     * Index of the owning group in the parent list, passed back with every click.
     */
    int groupPosition = 0;

    public Bflistener bflistener;

    /**
     * Replaced by setBFData; this default instance is used only until then.
     */
    BMClassify bmClassify = new BMClassify();

    public BFunctionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's object itself, so a flag the caller changes on it takes effect at the
     * next getItemCount.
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
            // position is captured at bind time, while groupPosition is read from the field when
            // the tap happens.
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
         * position is the tapped entry within the submenu; groupPosition is the value given to
         * setBFData.
         */
        void bflistener(int position, int groupPosition);
    }

    public void setBflistener(Bflistener bflistener) {
        this.bflistener = bflistener;
    }

}
