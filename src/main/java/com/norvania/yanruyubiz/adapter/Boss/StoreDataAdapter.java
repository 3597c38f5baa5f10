/*
 * Binds a list of BStore records to rows of the adapter_storedata layout, each row showing a store
 * name and one data value. The type string given at construction stays fixed for the adapter's
 * life. For each row it picks the data value: the service number for "1" and "3", the consume
 * price for "2" and "0". Rows are recycled through a ViewHolder kept in the view's tag, so the two
 * TextViews are looked up only when a row is first inflated.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.BStore;

import java.util.List;

public class StoreDataAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read on every getCount, getItem and getView call, so changes the owner
     * makes to the list are picked up on the next bind.
     */
    private List<BStore> bStores;
    private LayoutInflater mInflater;
    private String type;

    public StoreDataAdapter(Context mContext, List<BStore> bStores, String type) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.bStores = bStores;
        this.type = type;
    }

    @Override
    public int getCount() {
        return bStores.size();
    }

    @Override
    public Object getItem(int position) {
        return bStores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot, not the store, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (null == convertView) {
            // Inflated with a null parent, so layout parameters on the layout's root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.adapter_storedata, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        BStore bStore = bStores.get(position);
        // A null entry returns the row as it was, so a recycled row keeps the text of the item it
        // showed before.
        if (bStore != null) {
            // The type code selects which value is shown in the data column
            if("1".equals(type)) {
                if(bStore.getServiceNumber()!=null&&bStore.getServiceNumber().length()>0){
                    mViewHolder.txtdata.setText(bStore.getServiceNumber());
                } else {
                    // Clearing matters because a recycled row would otherwise still show the value
                    // of its previous item; a type outside "0" to "3" leaves the data column
                    // untouched.
                    mViewHolder.txtdata.setText("");
                }
            }else if("2".equals(type)) {
                if(bStore.getConsumePrice()!=null&&bStore.getConsumePrice().length()>0){
                    mViewHolder.txtdata.setText(bStore.getConsumePrice());
                } else {
                    mViewHolder.txtdata.setText("");
                }
            }else if("3".equals(type)) {
                if(bStore.getServiceNumber()!=null&&bStore.getServiceNumber().length()>0){
                    mViewHolder.txtdata.setText(bStore.getServiceNumber());
                } else {
                    mViewHolder.txtdata.setText("");
                }
            }else if("0".equals(type)) {
                if(bStore.getConsumePrice()!=null&&bStore.getConsumePrice().length()>0){
                    mViewHolder.txtdata.setText(bStore.getConsumePrice());
                } else {
                    mViewHolder.txtdata.setText("");
                }
            }
                // Unlike the data column, a missing or empty name is not cleared, so the view
                // keeps whatever text it already holds.
                if(bStore.getStoreName()!=null&&bStore.getStoreName().length()>0) {
                    mViewHolder.txtname.setText(bStore.getStoreName());
                }
        }
        return convertView;
    }

    /**
     * Built once per inflated row and stored as its tag, so later binds reach both TextViews
     * without another findViewById.
     */
    public class ViewHolder {
        public final TextView txtname;
        public final TextView txtdata;
        public final View root;

        public ViewHolder(View root) {
            this.txtname = (TextView) root.findViewById(R.id.txt_name);
            this.txtdata = (TextView) root.findViewById(R.id.txt_data);
            this.root = root;
        }
    }
}
