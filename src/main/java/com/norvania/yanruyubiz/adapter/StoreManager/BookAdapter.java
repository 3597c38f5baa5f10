/*
 * Binds beautician entries to rows showing a checkbox, a tenure label, the name, a
 * circular-cropped avatar and a birthday. The tenure label is derived from beauticianEntry, read
 * as a day count. The avatar is loaded with Glide, falling back to a placeholder image. Checkbox
 * taps go to the OnMemberlistener with the row position, the tag "chose" and the checkbox itself.
 * The adapter never changes an entry's checked flag, so the listener must be set through
 * setMemberlistener and keep the entries in sync.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.BookEnty;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class BookAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    List<BookEnty.DataEntity.ListEntity> listEntities;
    OnMemberlistener memberlistener;
    String name;
    int  num=0;


    public BookAdapter(Context context, List<BookEnty.DataEntity.ListEntity> listEntities) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.listEntities = listEntities;

    }

    /**
     * A null name is ignored, so the previous value is kept.
     */
    public void setStorename(String name) {
        if (name != null) {
            this.name = name;
        }
    }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holdView = null;

        if (convertView == null) {
            holdView = new Holder();
            convertView = layoutInflater.inflate(R.layout.adapter_book, null);
            holdView.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holdView.img_head = (ImageView) convertView
                    .findViewById(R.id.img_head);
            holdView.tv_storename = (TextView) convertView
                    .findViewById(R.id.tv_storename);
            holdView.tv_birthday = (TextView) convertView
                    .findViewById(R.id.tv_birthday);
            holdView.img_xuanze=(CheckBox)convertView.findViewById(R.id.img_xuanze);
            convertView.setTag(holdView);
        } else {
            holdView = (Holder) convertView.getTag();
        }
        if (listEntities != null && listEntities.size() > 0) {
            // The box is set in both directions because a recycled view may still show the
            // previous row's state.
            if(listEntities.get(position).getChecked()){
                holdView.img_xuanze.setChecked(true);
            }
            else {
                holdView.img_xuanze.setChecked(false);
            }

            if (listEntities.get(position).getBeauticianEntry() != null && listEntities.get(position).getBeauticianEntry().length() > 0) {
                String date = "入职";
                // parseInt throws NumberFormatException when the value is not a plain integer.
                int time = Integer.parseInt(listEntities.get(position).getBeauticianEntry());
                // Months are counted as 30 days and any leftover days round up. For example, 400
                // days gives 13 months with 10 left over, so 14, which becomes "入职1年2个月". 360 days
                // gives exactly 12 months, so "入职1年".
                int mouth = time / 30;
                int days = time % 30;
                if (days != 0) {
                    mouth = mouth + 1;
                }
                // Below 12 months, including 0, only the month count is shown. For example, 15
                // days rounds up to "入职1个月" and 0 days gives "入职0个月".
                if (mouth >= 12) {
                    int year = mouth / 12;
                    int ymouth = mouth - year * 12;
                    if (ymouth > 0) {
                        date = date + year + "年" + ymouth + "个月";
                    } else {
                        date = date + year + "年";
                    }
                } else if (mouth != 0) {
                    date = date + mouth + "个月";
                } else {
                    date = date + mouth + "个月";
                }
                // The tenure label is shown in the store-name field. Rows with no entry value get
                // empty text so a recycled row does not keep old text.
                holdView.tv_storename.setText(date);

            } else {
                holdView.tv_storename.setText("");
            }

            if(listEntities.get(position).getBeauticianName()!=null){
                holdView.tv_name.setText(listEntities.get(position).getBeauticianName());
            } else {
                holdView.tv_name.setText("");
            }
            // Both the URL and the placeholder pass through the same circular transform, so every
            // avatar has the same shape.
            if(listEntities.get(position).getBeauticianUrl()!=null){
                Glide.with(context)
                        .load(listEntities.get(position).getBeauticianUrl())
                        .transform(new GlideCircleTransform(context))
                        .into(holdView.img_head);
            } else {
                Glide.with(context)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(context))
                        .into(holdView.img_head);
            }
            if(listEntities.get(position).getBeauticianBirthday()!=null){
                // TimeUtil formats the raw birthday after the "生日:" prefix.
                holdView.tv_birthday.setText("生日:"+ TimeUtil.getBrithday(listEntities.get(position).getBeauticianBirthday()));

            } else {
                holdView.tv_birthday.setText("");
            }
        }
        // The holder is copied into a final local so the anonymous listener can reach the
        // checkbox.
        final Holder holder1=holdView;
        holdView.img_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A CheckBox toggles itself before its click listener runs, so the receiver
                    // sees the new state on the box it is passed.
                    memberlistener.confirm(position, "chose", holder1.img_xuanze);
            }
        });

        return convertView;
    }

    public void setMemberlistener(OnMemberlistener memberlistener) {
        this.memberlistener = memberlistener;
    }

    public class Holder {
        private TextView tv_name;
        private ImageView img_head;
        private TextView tv_storename;
        private TextView tv_birthday;
        private CheckBox img_xuanze;
    }

}
