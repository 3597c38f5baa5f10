/*
 * Shows BMember entries as rows with a round head image, a name, card and cash spending, a
 * stored-value balance, and a check box that mirrors each member's checked flag. getView reuses
 * rows through the ViewHolder in the view tag and rewires two click handlers on each bind, so a
 * recycled row reports its current position to the OnMemberlistener. The top area sends the "turn"
 * tag, and the check box sends "chose" together with the CheckBox itself. Spending amounts go
 * through DoubleUtil.KeepTwoDecimal and the balance goes through RegularExpression.getStringOutE;
 * each falls back to ￥0 text when it is missing.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.BMember;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The constructor, the only one, always replaces this empty list with its argument, which is
     * held without copying.
     */
    List<BMember> members = new ArrayList<>();

    OnMemberlistener memberlistener;

    public MemberListAdapter(Context context, List<BMember> members) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated and its views are looked up only once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_memberlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BMember member = members.get(position);

        if (member != null) {

            // The check state is set on every bind because a recycled row keeps the check state of
            // the row it showed before.
            if (member.isChecked()) {

                holder.imgXuanze.setChecked(true);
            } else {
                holder.imgXuanze.setChecked(false);
            }

            // The name is written only when it is non-empty; otherwise the recycled text stays.
            if (member.getName() != null && member.getName().length() > 0) {

                holder.txtName.setText(member.getName());
            }

            // A path is loaded round-cropped, with the placeholder shown while it loads; without a
            // path, the placeholder itself is loaded so the old head image is replaced.
            if(member.getPath()!=null&&member.getPath().length()>0){

                Glide.with(context)
                        .load(member.getPath())
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(holder.imgHead);

            }else{

                Glide.with(context)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(context))
                        .into(holder.imgHead);

            }

            // A non-empty card spending string is passed to DoubleUtil.KeepTwoDecimal before
            // display; a null or empty one shows ￥0.
            if (member.getCardPrice() != null && member.getCardPrice().length() > 0) {

                holder.txtCard.setText("耗卡消费:￥" + DoubleUtil.KeepTwoDecimal(member.getCardPrice()));
            } else {
                holder.txtCard.setText("耗卡消费:￥0");
            }

            if (member.getCashPrice() != null && member.getCashPrice().length() > 0) {
                holder.txtCash.setText("现金消费:￥" + DoubleUtil.KeepTwoDecimal(member.getCashPrice()));
            } else {
                holder.txtCash.setText("现金消费:￥0");
            }

            // The balance is passed to RegularExpression.getStringOutE, unlike the two spending
            // amounts above.
            if (member.getCardValue() != null && member.getCardValue().length() > 0) {
                holder.txtBalance.setText("储值卡余额:￥" + RegularExpression.getStringOutE(member.getCardValue()));
            } else {
                holder.txtBalance.setText("储值卡余额:￥0");
            }

        }

        // A tap on the top area uses the two-argument confirm with "turn"; the check box uses the
        // three-argument form with "chose".
        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                memberlistener.confirm(position, "turn");
            }
        });

        // A final copy of the holder lets the click handler hand the listener this row's CheckBox.
        final ViewHolder holder1 = holder;
        holder.imgXuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberlistener.confirm(position, "chose", holder1.imgXuanze);
            }
        });
        return convertView;
    }


    /**
     * The constructor delegates to initView, which looks up every child view of an inflated
     * adapter_memberlist row.
     */
    public class ViewHolder {
        private ImageView imgHead;
        private TextView txtName, txtCard, txtCash, txtBalance;
        private CheckBox imgXuanze;
        private LinearLayout llTop;

        public ViewHolder(View rootView) {
            initView(rootView);
        }

        public void initView(View rootView) {

            imgHead = (ImageView) rootView.findViewById(R.id.img_head);
            txtName = (TextView) rootView.findViewById(R.id.txt_name);
            txtCard = (TextView) rootView.findViewById(R.id.txt_card);
            txtCash = (TextView) rootView.findViewById(R.id.txt_cash);
            txtBalance = (TextView) rootView.findViewById(R.id.txt_balance);
            imgXuanze = (CheckBox) rootView.findViewById(R.id.img_xuanze);
            llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);

        }
    }


    public void setMemberlistener(OnMemberlistener memberlistener) {
        this.memberlistener = memberlistener;
    }
}
