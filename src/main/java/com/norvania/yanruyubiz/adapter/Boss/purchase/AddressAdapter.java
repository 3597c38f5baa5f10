/*
 * Backs a list of saved delivery addresses, one row per address entity, by inflating or reusing a
 * row and filling it with name, phone, area text plus street address and a default-address marker.
 * The area text comes from one shared SelectAreaWheelPopW: each bind passes that popup the
 * province, city and zone IDs, then reads its areaText field. Taps on the default and delete areas
 * go to the Address callback with an action code. Taps on edit open NewAddressActivity directly
 * with the row's fields as extras. SetAddress must be called before any default or delete tap can
 * be handled.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.NewAddressActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.SelectAreaWheelPopW;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AddRessEn;

import java.util.List;

//地址列表适配器
public class AddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * One popup instance serves every row, so each bind overwrites its ID state before reading
     * areaText back.
     */
    SelectAreaWheelPopW popW = new SelectAreaWheelPopW();

    public AddressAdapter(Context context, List<AddRessEn.DataEntity.AddressListEntity> listEntities) {
        // Runs before any row is bound, so the popup has a context before setId is first called.
        popW.getInstance(context);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listEntities = listEntities;
    }

    /**
     * Kept as a field and reassigned on every getView call; the click listeners never read it and
     * use the captured position instead.
     */
    Holder holder = null;

    @Override
    public int getCount() {
        return listEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return listEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the ID, so IDs change when the list is reordered or items are
        // removed.
        return position;
    }
    /**
     * Receives default and delete taps; it stays null until SetAddress is called.
     */
    public Address address = null;
    private class Holder {
        private LinearLayout ll_default, ll_edit, ll_delect;
        private ImageView img_default;
        private TextView tv_deftult, tv_name, tv_sssss, tv_ss, tv_phone;
    }

    public void SetAddress(Address a) {
        address = a;
    }
    /**
     * Keeps the caller's list reference, so changes to that list appear after
     * notifyDataSetChanged.
     */
    List<AddRessEn.DataEntity.AddressListEntity> listEntities;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row exists yet: the layout is inflated once and its
        // views are cached in a Holder stored as the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.adapter_address, null);

            holder.ll_default = (LinearLayout) convertView.findViewById(R.id.ll_default);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            holder.ll_delect = (LinearLayout) convertView.findViewById(R.id.ll_delect);
            holder.tv_sssss = (TextView) convertView.findViewById(R.id.tv_sssss);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.img_default = (ImageView) convertView.findViewById(R.id.img_default);
            holder.tv_deftult = (TextView) convertView.findViewById(R.id.tv_deftult);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (listEntities != null && listEntities.size() > 0) {
            if (listEntities.get(position).getName() != null) {
                holder.tv_name.setText(listEntities.get(position).getName());
            }
            if (listEntities.get(position).getPhone() != null) {
                holder.tv_phone.setText(listEntities.get(position).getPhone());
            }
            // Cleared first because rows are recycled; without this, a row whose IDs are missing
            // would still show the area of the address last bound to that view.
            holder.tv_sssss.setText("");
            if (listEntities.get(position).getAddress()!=null&&listEntities.get(position).getProvinceId()!=null&&listEntities.get(position).getZoneId()!=null&&listEntities.get(position).getCityId()!=null){
                String p=listEntities.get(position).getProvinceId();
                String c=listEntities.get(position).getCityId();
                String z=listEntities.get(position).getZoneId();
                // The IDs are also rejected when they are empty or hold the literal text "null",
                // so only three real IDs reach setId.
                if (p!=null&&!"null".equals(p)&&p.length()>0&&c!=null&&!"null".equals(c)&&c.length()>0&&z!=null&&!"null".equals(z)&&z.length()>0){
                popW.setId(listEntities.get(position).getProvinceId(), listEntities.get(position).getCityId(), listEntities.get(position).getZoneId());
                    if (popW.areaText!=null)
               holder.tv_sssss.setText(popW.areaText +" "+ listEntities.get(position).getAddress());
                }

            }


            // isDefault "10" marks the default address, shown with the selected icon and a colored
            // label. Any other value, or a null or empty one, gets the unselected icon and the
            // set-as-default label.
            if (listEntities.get(position).getIsDefault() != null && listEntities.get(position).getIsDefault().length() > 0) {
                if (listEntities.get(position).getIsDefault().equals("10")) {
                    holder.img_default.setImageResource(R.mipmap.ygf_nav_xuanze);

                    holder.tv_deftult.setText("默认地址");
                    holder.tv_deftult.setTextColor(Color.parseColor("#992650"));
                } else {
                    holder.img_default.setImageResource(R.mipmap.ygf_nav_xuanze_1);
                    holder.tv_deftult.setText("设置默认");
                    holder.tv_deftult.setTextColor(Color.parseColor("#333333"));

                }
            } else {
                holder.img_default.setImageResource(R.mipmap.ygf_nav_xuanze_1);
                holder.tv_deftult.setText("设置默认");
                holder.tv_deftult.setTextColor(Color.parseColor("#333333"));
            }

        }
        holder.ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action code "0" tells the callback this tap is on the default area.
                String id = listEntities.get(position).getId();
                address.address(id, position, "0");
            }
        });
        holder.ll_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = listEntities.get(position).getId();
                // The action code "1" marks a delete tap; the callback receives the same ID and
                // position as for the default tap.
                address.address(id, position, "1");

            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iid = listEntities.get(position).getId();
                Intent intent = new Intent();
                intent.setClass(context, NewAddressActivity.class);
                intent.putExtra("name",    listEntities.get(position).getName());
                intent.putExtra("phone",    listEntities.get(position).getPhone());
                // The three area IDs travel as one string joined by "##", for example "A##B##C"; a
                // null ID is concatenated as the text "null".
                intent.putExtra("sheng",    listEntities.get(position).getProvinceId()+"##"+listEntities.get(position).getCityId()+"##"+listEntities.get(position).getZoneId() );
                intent.putExtra("dizhi",    listEntities.get(position).getAddress());
                // "id" and "iid" both carry the same address ID.
                intent.putExtra("id", listEntities.get(position).getId() );
                intent.putExtra("iid", iid );
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public interface Address {
        /**
         * The ss argument is the action code: "0" for default, "1" for delete.
         */
        void address(String id, int position, String ss);
    }
}
