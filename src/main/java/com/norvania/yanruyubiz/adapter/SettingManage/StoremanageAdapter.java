/*
 * Lists stores with an image, name, city, manager, and the manager's phone shown as username. Taps
 * on a row's edit area are reported to the editstore listener with the row position. Text fields
 * treat null, empty text and the literal string "null" alike as missing; city, manager and
 * username then show only their label. An image missing at any level falls back to the placeholder
 * picture. Views are reused through a ViewHolder held in the row tag.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.StoreList;
import com.bumptech.glide.Glide;

import java.util.List;

public class StoremanageAdapter extends BaseAdapter{

    Context context;
    LayoutInflater inflater ;
    /**
     * Receives edit taps; it must be set through setEditstore before any edit area is tapped.
     */
    editstore editstore;
    public void setEditstore(StoremanageAdapter.editstore editstore){
        this.editstore=editstore;
    }

    /**
     * Backing list read directly by getCount, getItem and getView; the caller's list reference is
     * kept, not copied.
     */
    private List<StoreList.AaData> storeLists;
    public StoremanageAdapter(Context context,List<StoreList.AaData>storeLists){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.storeLists=storeLists;
    }

    @Override
    public int getCount() {
        return storeLists.size();
    }

    @Override
    public Object getItem(int i) {
        return storeLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_storemanage, null);
            holder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
            holder.tv_storename=(TextView)convertView.findViewById(R.id.tv_storename);
            holder.tv_city=(TextView)convertView.findViewById(R.id.tv_city);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_username=(TextView)convertView.findViewById(R.id.tv_username);
            holder.ll_edit=(LinearLayout)convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        StoreList.AaData store=storeLists.get(position);
        if(store!=null){
            // The literal "null" check catches a value that arrived as the text null, not only a
            // Java null. Unlike the other fields, a missing store name leaves the name view
            // untouched.
            if(!"null".equals(store.getName())&&store.getName()!=null&&store.getName().length()>0){
                holder.tv_storename.setText(store.getName());
            }
            if(!"null".equals(store.getSite().getName())&&store.getSite().getName()!=null&&store.getSite().getName().length()>0){
                holder.tv_city.setText("城市:"+store.getSite().getName());
            }else{
                holder.tv_city.setText("城市:");
            }
            if(!"null".equals(store.getManager())&&store.getManager()!=null&&store.getManager().length()>0){
                holder.tv_name.setText("店长:"+store.getManager());
            }else{
                holder.tv_name.setText("店长:");
            }
            if(!"null".equals(store.getManagerPhone())&&store.getManagerPhone()!=null&&store.getManagerPhone().length()>0){
                holder.tv_username.setText("用户名:"+store.getManagerPhone());
            }else{
                holder.tv_username.setText("用户名:");
            }
            // The file object is checked for absence first, and then its path. Both missing cases
            // load the placeholder directly, so a reused row does not keep the previous store's
            // image.
            if(!"null".equals(store.getMainImgFile())&&store.getMainImgFile()!=null){
                if(!"null".equals(store.getMainImgFile().getAbsolutePath())&&store.getMainImgFile().getAbsolutePath()!=null&&store.getMainImgFile().getAbsolutePath().length()>0){
                    Glide.with(context).load(store.getMainImgFile().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_image);
                }else{
                    Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_image);
                }
            }else{
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_image);
            }



        }
        // The listener passes the row position rather than the store object.
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editstore.onclick(position);
            }
        });
        return convertView;
    }
    class ViewHolder{

        ImageView iv_image;//图片

        TextView tv_storename;
        TextView tv_city;
        TextView tv_name;
        TextView tv_username;

        LinearLayout ll_edit;
    }
    /**
     * Callback for edit taps, given the tapped row's position in the list.
     */
    public interface editstore{
        void onclick(int position);
    }
}
