/*
 * Shows the submenu entries of one BMClassify as tiles in a RecyclerView, each with a name and a
 * Glide-loaded icon, and reports taps through Bflistener. Each tap carries the tile position and
 * the parent row index stored by setBFData. getItemCount caps the tile count at four unless the
 * classify's flag is set, so the same object supplies both the data and how much of it is shown.
 * setBFData does not redraw, so callers follow it with notifyDataSetChanged, as SMSortAdapter
 * does.
 */
package com.norvania.yanruyubiz.mvp.adapter.smanager;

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

public class SMFunctionAdapter extends RecyclerView.Adapter<SMFunctionAdapter.FunctionHolder>{

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Holds the last count computed by getItemCount and is overwritten on every call, so the
     * initial 4 is never returned as it stands.
     */
    int size=4;
    /**
     * Index of the parent row this adapter belongs to, passed back unchanged as the second
     * argument of every tap callback.
     */
    int p=0;
    /**
     * Starts as a freshly constructed BMClassify so that getItemCount has an object to query
     * before setBFData is called.
     */
    BMClassify bmClassify=new BMClassify();

    public Bflistener bflistener;

    public SMFunctionAdapter(Context context){
        mContext=context;
        mInflater= LayoutInflater.from(context);
    }

    /**
     * Replaces the shown classify and the parent index without notifying the RecyclerView, so the
     * caller must trigger the redraw.
     */
    public void setBFData(BMClassify bmClassify,int p){
        this.bmClassify=bmClassify;
        this.p = p;
    }


    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view  = mInflater.inflate(R.layout.adapter_manager_function,parent,false);
        FunctionHolder viewHolder = new FunctionHolder(view);
        return viewHolder;
    }

    class FunctionHolder extends  RecyclerView.ViewHolder{

        protected ImageView imgFunction;
        protected TextView txtFunction;
        protected LinearLayout llFunction;

        public FunctionHolder(View view) {
            super(view);
            imgFunction= (ImageView) view.findViewById(R.id.img_function);
            txtFunction= (TextView) view.findViewById(R.id.txt_function);
            llFunction= (LinearLayout) view.findViewById(R.id.ll_function);
        }

    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, final int position) {

        if(bmClassify!=null){
            // Binding is skipped when the submenu is empty or the entry at this position is null.
            // Text and icon are also left untouched when the name or URL is empty, so a recycled
            // holder keeps what it showed before.
            if(bmClassify.getSubmenu().size()>0&&bmClassify.getSubmenu().get(position)!=null) {
                if (!TextUtils.isEmpty(bmClassify.getSubmenu().get(position).getName())) {
                    holder.txtFunction.setText(bmClassify.getSubmenu().get(position).getName());
                }
                if (!TextUtils.isEmpty(bmClassify.getSubmenu().get(position).getIconURL())) {

                    // The placeholder image is shown while Glide loads the icon, and it stays if
                    // the load fails.
                    Glide.with(mContext)
                            .load(bmClassify.getSubmenu().get(position).getIconURL())
                            .placeholder(R.mipmap.yry_zhanweitu)
                            .into(holder.imgFunction);
                }


                holder.llFunction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the tile position together with p, so the receiver can find the
                        // tapped item as entry position of the p-th classify's submenu.
                        bflistener.bflistener(position,p);

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 7 submenu entries this returns 7 when the flag is set and 4 when it is not, while
        // with 3 entries it returns 3 either way.
        if (bmClassify.isFlag()) {
            size = bmClassify.getSubmenu().size();
        }else{
            if (bmClassify.getSubmenu().size() >4) {
                size = 4;
            }else {
                size = bmClassify.getSubmenu().size();

            }
        }
        return size;
    }
    public void setBflistener(Bflistener bflistener) {
        this.bflistener = bflistener;
    }

    /**
     * Receives the tile position within the submenu and the index of the parent row.
     */
    public interface Bflistener {
        void bflistener(int position, int p);
    }
}
