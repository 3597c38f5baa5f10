/*
 * Shows one progress row per entry: a name and two groups of figures, card and cash, with three
 * values each read from the entry. Each figure is copied as text and falls back to "0" when it is
 * null or empty. setMlist only swaps the list reference and does not tell the list view to
 * refresh, so the caller must do that. Child views are cached in a ViewHolder kept as the row's
 * tag.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.Beauticiantargets;

import java.util.List;

/**
 * 进度完成
 */
public class ProgressAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * Returns the same list instance the adapter reads, so changes made through it appear on the
     * next bind.
     */
    public List<Beauticiantargets> getMlist() {
        return mlist;
    }

    public void setMlist(List<Beauticiantargets> mlist) {
        this.mlist = mlist;
    }

    /**
     * Backing list. getCount reads its size directly, so it must not be null while the adapter is
     * attached.
     */
    List<Beauticiantargets> mlist;

    public ProgressAdapter(Context context, List<Beauticiantargets> mlist) {
        this.mContext = context;
        this.mlist = mlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_progress, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is used only when the list has entries, so get is never called on an empty
        // list.
        if (mlist != null && mlist.size() > 0) {
            Beauticiantargets bean = mlist.get(i);
            if (bean != null) {

                // A missing name leaves the name view as it was, unlike the figures below, which
                // fall back to "0".
                if (bean.getName() != null && bean.getName().length() > 0) {
                    holder.tvName.setText(bean.getName());
                }
                //耗卡
                if (bean.getCardPrice() != null && bean.getCardPrice().length() > 0){
                    holder.txtCardAccount.setText(bean.getCardPrice());
                }else {
                    holder.txtCardAccount.setText("0");
                }
                // Every figure follows the same rule: a non-empty string is shown as it is,
                // otherwise "0". So "1200" shows 1200, and null or "" shows 0.
                if (bean.getTargetCard() != null && bean.getTargetCard().length() > 0){
                    holder.txtCardMouth.setText(bean.getTargetCard());
                }else {
                    holder.txtCardMouth.setText("0");
                }
                if (bean.getYestadatCard() != null && bean.getYestadatCard().length() > 0){
                    holder.txtCardDay.setText(bean.getYestadatCard());
                }else {
                    holder.txtCardDay.setText("0");
                }
                //收现
                if (bean.getCashPrice() != null && bean.getCashPrice().length() > 0){
                    holder.txtCashAccount.setText(bean.getCashPrice());
                }else {
                    holder.txtCashAccount.setText("0");
                }
                if (bean.getTargetCash() != null && bean.getTargetCash().length() > 0){
                    holder.txtCashMouth.setText(bean.getTargetCash());
                }else {
                    holder.txtCashMouth.setText("0");
                }
                if (bean.getYestadayCash() != null && bean.getYestadayCash().length() > 0){
                    holder.txtCashDay.setText(bean.getYestadayCash());
                }else {
                    holder.txtCashDay.setText("0");
                }
                // The two group labels are fixed texts, written again on every bind.
                holder.txtCard.setText("耗卡");
                holder.txtCash.setText("收现");
            }

        }
        return view;
    }


    /**
     * Caches the nine text views of a progress row. initView runs once per inflated view.
     */
    public class ViewHolder {
        private TextView tvName;
        private TextView txtCardAccount;
        private TextView txtCashAccount;
        private TextView txtCardMouth;
        private TextView txtCashMouth;
        private TextView txtCardDay;
        private TextView txtCashDay;
        private TextView txtCard;
        private TextView txtCash;

        ViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            txtCardAccount = (TextView) view.findViewById(R.id.txt_card_account);
            txtCashAccount = (TextView) view.findViewById(R.id.txt_cash_account);
            txtCardMouth = (TextView) view.findViewById(R.id.txt_card_mouth);
            txtCashMouth = (TextView) view.findViewById(R.id.txt_cash_mouth);
            txtCardDay = (TextView) view.findViewById(R.id.txt_card_day);
            txtCashDay = (TextView) view.findViewById(R.id.txt_cash_day);
            txtCard = (TextView) view.findViewById(R.id.txt_card);
            txtCash = (TextView) view.findViewById(R.id.txt_cash);
        }
    }

}
