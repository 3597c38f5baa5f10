/*
 * Binds Turnover records to rows of the adapter_storeturnover layout. Each row shows a name,
 * completed card and cash amounts with their monthly targets, two achievement percentages and a
 * CircularCounterProcess widget. getView takes the text views from a ViewHolder in the row tag,
 * then looks up the progress widget again, restyles it from resources and passes it the two
 * percentages. Ratio strings are fractions turned into whole percentages that pass through the
 * cardrate and cashrate fields, which hold only the row currently being bound.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Turnover;
import com.norvania.yanruyubiz.view.CircularCounterProcess;

import java.math.BigDecimal;
import java.util.List;

public class StoreTurnoverAdapter extends BaseAdapter {
    List<Turnover> turnovers;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Reassigned to the current row's widget in each getView; the field is shared by all rows.
     */
    CircularCounterProcess RProgressBar;

    /**
     * Percentages of the row being bound; both branches below write them before they are passed to
     * the widget.
     */
    int cardrate=0,cashrate=0;
    int cardprogress=0;int cashprogress=0;
    public StoreTurnoverAdapter(Context context,List<Turnover> turnovers ){
        this.mContext=context;
        inflater=LayoutInflater.from(context);
        this.turnovers=turnovers;
    }

    @Override
    public int getCount() {
        return turnovers.size();
    }

    @Override
    public Object getItem(int i) {
        return turnovers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public TextView txtName,txtCardSale,txtCardTagert,txtCardPercent,txtCashSale,txtCashTagert,txtCashPercent;

        public ViewHolder(View rootView) {
            initView(rootView);
        }

        public void initView(View rootView){
            txtName= (TextView) rootView.findViewById(R.id.txt_name);
            txtCardSale= (TextView) rootView.findViewById(R.id.txt_card_sale);
            txtCardTagert= (TextView) rootView.findViewById(R.id.txt_card_tagert);
            txtCardPercent= (TextView) rootView.findViewById(R.id.txt_card_percent);
            txtCashSale= (TextView) rootView.findViewById(R.id.txt_cash_sale);
            txtCashTagert= (TextView) rootView.findViewById(R.id.txt_cash_tagert);
            txtCashPercent= (TextView) rootView.findViewById(R.id.txt_cash_percent);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the layout's root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.adapter_storeturnover, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The widget is not kept in the ViewHolder, so it is found and fully restyled on every
        // bind, recycled rows included.
        RProgressBar = (CircularCounterProcess) convertView.findViewById(R.id.RProgressBar);
        RProgressBar.setFirstWidth(mContext.getResources().getDimension(R.dimen.first)).setFirstColor(mContext.getResources().getColor(R.color.process_one))
                .setSecondWidth(mContext.getResources().getDimension(R.dimen.first)).setSecondColor(mContext.getResources().getColor(R.color.process_two))
                .setBackgroundColor(mContext.getResources().getColor(R.color.bg_app));
        // A range of 100 matches the whole-number percentages passed to setValues below.
        RProgressBar.setRange(100);
        Turnover turnover=turnovers.get(i);
        // A null record returns the row with its previous text, though the widget has already been
        // restyled above.
        if (turnover!=null){
            if(turnover.getName()!=null&&turnover.getName().length()>0){
                holder.txtName.setText(turnover.getName());
            }else{
                // Empty names are cleared so a recycled row doesn't keep the previous name.
                holder.txtName.setText("");
            }
            if(turnover.getCardPrice()!=null&&turnover.getCardPrice().length()>0){
                holder.txtCardSale.setText("完成量:"+turnover.getCardPrice());
            }else{
                // Missing amounts and targets are shown as 0 rather than left blank.
                holder.txtCardSale.setText("完成量:"+0);
            }
            if(turnover.getTargetCard()!=null&&turnover.getTargetCard().length()>0){
                holder.txtCardTagert.setText("本月耗卡目标:"+turnover.getTargetCard());
            }else{
                holder.txtCardTagert.setText("本月耗卡目标:"+0);
            }
            if(turnover.getCashPrice()!=null&&turnover.getCashPrice().length()>0){
                holder.txtCashSale.setText("完成量:" + turnover.getCashPrice());
            }else {
                holder.txtCashSale.setText("完成量:"+0);
            }
            if(turnover.getTargetCash()!=null&&turnover.getTargetCash().length()>0){
                holder.txtCashTagert.setText("本月收现目标:"+turnover.getTargetCash());
            }else{
                holder.txtCashTagert.setText("本月收现目标:"+0);
            }
            if (!TextUtils.isEmpty(turnover.getCardRaito())) {
                // "0.75" gives 75, counted exactly and then truncated, so "0.999" gives 99.
                // Non-numeric input throws NumberFormatException.
                int raito= new BigDecimal(turnover.getCardRaito()).movePointRight(2).intValue();
                holder.txtCardPercent.setText("达成率:"+ raito +"%");
                cardrate=raito;
            } else {
                // Resetting matters because cardrate is a field: without it a row with no ratio
                // would reuse the previous row's percentage.
                cardrate=0;
                holder.txtCardPercent.setText("达成率:"+0+"%");
            }
            if (!TextUtils.isEmpty(turnover.getCashRaito())) {
                int raito = new BigDecimal(turnover.getCashRaito()).movePointRight(2).intValue();
                holder.txtCashPercent.setText("达成率:"+ raito +"%");
                cashrate=raito;
            } else {
                cashrate=0;
                holder.txtCashPercent.setText("达成率:"+ 0+"%");
            }

            // The widget receives the card percentage first, then the cash percentage, then 0.
            if(cashrate<=0&&cardrate<=0){
                RProgressBar.setValues(cardrate,cashrate,0);
            }else {
                RProgressBar.setValues(cardrate,cashrate,0);
            }
        }
        return convertView;
    }
}
