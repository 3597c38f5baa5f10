/*
 * Shows a flat list of BMClassify entries as tiles, each with a name and a Glide-loaded icon, and
 * reports taps through Bflistener with the tile position only. Unlike SMFunctionAdapter it carries
 * no parent index and applies no four-item cap, so every entry passed to setData is shown.
 */
package com.norvania.yanruyubiz.mvp.adapter.staff;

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

import java.util.List;

public class SatffFunctionAdapter extends RecyclerView.Adapter<SatffFunctionAdapter.FunctionHolder> {

    Context mContext;
    LayoutInflater mInflater;
    List<BMClassify> bmClassifies;

    public Bflistener bflistener;

    public SatffFunctionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference without notifying. It must be called before layout, because
     * getItemCount reads its size directly.
     */
    public void setData(List<BMClassify> bmClassifys) {
        bmClassifies = bmClassifys;
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the same tile layout as the manager function grid.
        View view = mInflater.inflate(R.layout.adapter_manager_function, parent, false);
        FunctionHolder viewHolder = new FunctionHolder(view);
        return viewHolder;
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

    @Override
    public void onBindViewHolder(FunctionHolder holder, final int position) {

        // Null entries are skipped, and empty names or URLs leave the recycled holder's old text
        // or image in place.
        if (bmClassifies != null && bmClassifies.size() > 0 && bmClassifies.get(position) != null) {
            if (!TextUtils.isEmpty(bmClassifies.get(position).getName())) {
                holder.txtFunction.setText(bmClassifies.get(position).getName());
            }
            if (!TextUtils.isEmpty(bmClassifies.get(position).getIconURL())) {

                Glide.with(mContext)
                        .load(bmClassifies.get(position).getIconURL())
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(holder.imgFunction);
            }

            holder.llFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the position is passed, so the receiver indexes into the same list it
                    // gave to setData.
                    bflistener.bflistener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Returns the full list size with no cap.
        return bmClassifies.size();
    }

    public void setBflistener(Bflistener bflistener) {
        this.bflistener = bflistener;
    }

    /**
     * Receives the index of the tapped tile in the list given to setData.
     */
    public interface Bflistener {
        void bflistener(int position);
    }
}
