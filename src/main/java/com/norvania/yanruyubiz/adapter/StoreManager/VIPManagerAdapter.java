/*
 * Shows member rows with a round avatar, the name, card spend, cash spend, stored-value balance
 * and a selection check box. Avatars load through Glide with GlideCircleTransform, and a
 * placeholder resource is used when a member has no image path. Selection state is kept on each
 * BMember. Every bind sets the check box from isChecked, and a tap on the box goes to
 * OnMemberlistener with the position, "chose" and the box. setMemberlistener has to be called
 * before users tap, because the tap handler calls the listener directly.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.BMember;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class VIPManagerAdapter extends BaseAdapter {
    /**
     * Called on each check box tap, and set only through setMemberlistener.
     */
    OnMemberlistener memberlistener;

    private Context mContext;
    /**
     * Kept by reference, so toggling isChecked on these objects and calling notifyDataSetChanged
     * redraws the ticks.
     */
    private List<BMember> bMembers;
    private LayoutInflater inflater;

    public VIPManagerAdapter(Context context, List<BMember> bMembers) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.bMembers = bMembers;
    }

    @Override
    public int getCount() {
        return bMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return bMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vip_manager_adapter_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BMember bMember = bMembers.get(position);
        // A null member leaves the recycled row's views exactly as they were.
        if (bMember != null) {
            if (!TextUtils.isEmpty(bMember.getName())) {
                holder.txtName.setText(bMember.getName());
            } else {
                holder.txtName.setText("");
            }
            // A non-empty path loads from that path and shows the placeholder while it loads.
            // Otherwise the placeholder itself is loaded with the same circular transform, so
            // every bind issues a new request for this ImageView.
            if (bMember.getPath() != null && bMember.getPath().length() > 0) {
                Glide.with(mContext)
                        .load(bMember.getPath())
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(holder.imgHead);

            } else {

                Glide.with(mContext)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext))
                        .into(holder.imgHead);

            }
            // Empty amounts show "￥0" instead of a blank, so a recycled row never shows the
            // previous member's figure.
            if (!TextUtils.isEmpty(bMember.getCardPrice())) {
                holder.txtCard.setText("耗卡消费:￥" + bMember.getCardPrice());
            } else {
                holder.txtCard.setText("耗卡消费:￥0");
            }
            if (!TextUtils.isEmpty(bMember.getCashPrice())) {
                holder.txtCash.setText("现金消费:￥" + bMember.getCashPrice());
            } else {
                holder.txtCash.setText("现金消费:￥0");
            }
            if (!TextUtils.isEmpty(bMember.getCardValue())) {
                // Only the balance goes through RegularExpression.getStringOutE before it is
                // shown. Card and cash amounts are shown as given.
                holder.txtBlance.setText("储值卡余额:￥" + RegularExpression.getStringOutE(bMember.getCardValue()));
            } else {
                holder.txtBlance.setText("储值卡余额:￥0");
            }
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host gets the CheckBox itself, so it can read or change the tick state
                    // when handling "chose".
                    memberlistener.confirm(position, "chose", holder.cbSelect);
                }
            });
            // The tick comes from the model on every bind, so a recycled row does not keep the
            // previous member's selection. Calling setChecked in code does not fire the click
            // listener, so binding never calls memberlistener.
            if (bMember.isChecked()) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }


        }
        return convertView;
    }

    /**
     * Built once for each inflated row. The constructor runs initView to look up the six views,
     * and the holder then travels with the row through its tag.
     */
    static class ViewHolder {

        protected ImageView imgHead;
        protected TextView txtName;
        protected TextView txtCard;
        protected TextView txtCash;
        protected TextView txtBlance;
        protected CheckBox cbSelect;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgHead = (ImageView) rootView.findViewById(R.id.img_head);
            txtName = (TextView) rootView.findViewById(R.id.txt_name);
            txtCard = (TextView) rootView.findViewById(R.id.txt_card);
            txtCash = (TextView) rootView.findViewById(R.id.txt_cash);
            txtBlance = (TextView) rootView.findViewById(R.id.txt_blance);
            cbSelect = (CheckBox) rootView.findViewById(R.id.cb_select);
        }
    }

    /**
     * Any row whose check box is tapped after this call uses the new listener, because the tap
     * handler reads the field at tap time.
     */
    public void setMemberlistener(OnMemberlistener memberlistener) {
        this.memberlistener = memberlistener;
    }
}
