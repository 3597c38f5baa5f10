/*
 * Binds Performance records to rows of the adapter_storetop layout, showing a name, an avatar
 * loaded with Glide through GlideCircleTransform, and cash and card figures with their achievement
 * rates. Each ratio string is a fraction scaled by 100 into a percentage that drives a ProgressBar
 * and a label. The cash ratio also decides how many rate marker views, from zero to five, are
 * inflated into the row's llRate container. Text views are cached in a ViewHolder stored in the
 * row tag, while the progress bars and rate labels are looked up again on every bind and kept in
 * adapter fields that hold only the row being bound.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Performance;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class StoreTopAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by all rows and overwritten at the start of each getView, so they point at the
     * current row's views only during that call.
     */
    private ProgressBar pbCard,pbCash;
    private TextView txtCardRate,txtCashRate;
    /**
     * Marker count from the last cash ratio bound; it is written and read within the same getView.
     */
    int num=0;
    DecimalFormat df = new DecimalFormat("######0.00");

    public StoreTopAdapter(Context mContext, List<Performance> performances) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.performances = performances;
    }

    private List<Performance> performances;

    @Override
    public int getCount() {
        return performances.size();
    }

    @Override
    public Object getItem(int position) {
        return performances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.adapter_storetop, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // These four views are not in the ViewHolder, so they must be found again here; otherwise
        // the shared fields would still point at the views of whichever row was bound last.
        pbCard= (ProgressBar) convertView.findViewById(R.id.pb_card);
        txtCardRate= (TextView) convertView.findViewById(R.id.txt_card_rate);
        pbCash= (ProgressBar) convertView.findViewById(R.id.pb_cash);
        txtCashRate= (TextView) convertView.findViewById(R.id.txt_cash_rate);
        Performance performance = performances.get(position);
        // c holds the percentage being shown; it is reused for the card ratio once the cash part
        // is done.
        float c=0;
        if (performance != null) {
            if (performance.getName() != null && performance.getName().length() > 0) {
                mViewHolder.txtName.setText(performance.getName());
            }
            // An empty path loads the placeholder drawable itself through the same transform, so a
            // recycled row gets the placeholder instead of the previous avatar.
            if (performance.getPath() != null && performance.getPath().length() > 0) {
                Glide.with(mContext)
                        .load(performance.getPath())
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext)) // applying the transformation
                        .into(mViewHolder.imgHead);
            }else {
                Glide.with(mContext)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext)) // applying the transformation
                        .into(mViewHolder.imgHead);
            }
            if (performance.getCashRaito() != null && performance.getCashRaito().length() > 0) {
                 // Ratios arrive as fraction strings, so "0.856" becomes 85.6 (counted exactly) and
                 // is shown and set as 85 after truncation. A non-numeric string throws
                 // NumberFormatException.
                 c = new BigDecimal(performance.getCashRaito()).movePointRight(2).floatValue();

                // One marker per full 100 percent, at most five: "2.5" gives c = 250 and num = 2,
                // "0.9" gives 90 and num = 0, and "7" gives 700, num = 7, capped to 5.
                num =(int)( c/ 100f);
                if(num>5){
                    addView(mViewHolder,5);
                }else{
                    addView(mViewHolder,num);
                }
                pbCash.setProgress((int) c);
                txtCashRate.setText("达成率:"+(int)c+"%");
            } else {
                // A missing cash ratio still calls addView with 0, which clears markers left in a
                // recycled row, and shows dashes instead of a rate.
                addView(mViewHolder,0);
                pbCash.setProgress(0);
                txtCashRate.setText("达成率:--");
            }
            if (performance.getCashPrice() != null && performance.getCashPrice().length() > 0) {
                mViewHolder.txtCashSale.setText("本月收现:" + performance.getCashPrice() + "元");
            } else {
                // Missing amounts fall back to 0.0 while missing targets below show dashes.
                mViewHolder.txtCashSale.setText("本月收现:0.0元");
            }
            if (performance.getTargetCash() != null && performance.getTargetCash().length() > 0) {
                mViewHolder.txtCashTagert.setText("收现目标:" + performance.getTargetCash() + "元");
            } else {
                mViewHolder.txtCashTagert.setText("收现目标:--");
            }
            // Same scaling as the cash ratio, but the card ratio never touches llRate; the markers
            // depend on the cash ratio alone.
            if (performance.getCardRaito() != null && performance.getCardRaito().length() > 0) {
                c = new BigDecimal(performance.getCardRaito()).movePointRight(2).floatValue();
                pbCard.setProgress((int) c);
                txtCardRate.setText("达成率:"+(int)c+"%");
            } else {
                pbCard.setProgress(0);
                txtCardRate.setText("达成率:--");
            }
            if (performance.getCardPrice() != null && performance.getCardPrice().length() > 0) {
                mViewHolder.txtCardSale.setText("本月耗卡:" + performance.getCardPrice() + "元");
            } else {
                mViewHolder.txtCardSale.setText("本月耗卡:0.0元");
            }
            if (performance.getTargetCard() != null && performance.getTargetCard().length() > 0) {
                mViewHolder.txtCardTarget.setText("耗卡目标:" + performance.getTargetCard() + "元");
            } else {
                mViewHolder.txtCardTarget.setText("耗卡目标:--");
            }
        }
        return convertView;
    }

    /**
     * Empties llRate first so markers from an earlier bind of this recycled row are replaced, not
     * added to. It then appends mun fresh copies of layout_rate; zero or a negative count leaves
     * the container empty.
     */
    private void addView(ViewHolder viewHolder,int mun) {
        viewHolder.llRate.removeAllViews();
        for (int i = 0; i < mun; i++) {
            View v = mInflater.inflate(R.layout.layout_rate, null);
            viewHolder.llRate.addView(v);
        }
    }

    /**
     * Views found once when the row is inflated and reused on every later bind through the row
     * tag.
     */
    public class ViewHolder {
        private ImageView imgHead;
        private TextView txtCardTarget, txtName, txtCashSale;
        private TextView txtCashTagert, txtCardSale;
        private LinearLayout llRate, llTop;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgHead = (ImageView) rootView.findViewById(R.id.img_head);
            txtName = (TextView) rootView.findViewById(R.id.txt_name);
            llRate = (LinearLayout) rootView.findViewById(R.id.ll_rate);
            txtCashSale = (TextView) rootView.findViewById(R.id.txt_cash_sale);
            txtCashTagert = (TextView) rootView.findViewById(R.id.txt_cash_tagert);
            txtCardSale = (TextView) rootView.findViewById(R.id.txt_card_sale);
            txtCardTarget = (TextView) rootView.findViewById(R.id.txt_card_target);
            llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
        }

    }
}
