/*
 * Renders monthly goal rows. Each row shows target values, actual values and three achievement
 * ratios as colored percentages. setData stores the current period string, and getView compares it
 * with each row's period to grey out and disable rows that come before it. getView reuses rows
 * through a ViewHolder, and it catches parse and resource errors so a bad value does not crash the
 * list.
 */
package com.norvania.yanruyubiz.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Goal;
import com.norvania.yanruyubiz.util.DoubleUtil;

import java.util.List;

/**
 * 目标统计
 */
public class GoalSettingAdapter extends BaseAdapter {
   Context mContext;
   List<Goal> listData;
   private LayoutInflater mInflater;
   private View rootView;
   String monthNow;
   /**
    * The list is kept by reference, so the caller's updates show after notifyDataSetChanged.
    */
   public GoalSettingAdapter(Context context,  List<Goal> listData) {
      this.listData=listData;
      mContext = context;
      mInflater = LayoutInflater.from(context);
   }

   /**
    * This value has to be set before the list draws for the period comparison in getView to run.
    * If it is left empty, no row's background or enabled state is changed.
    */
   public void setData(String monthNow){
          this.monthNow=monthNow;
   }

   @Override
   public int getCount() {
      return listData.size();
   }

   @Override
   public Object getItem(int position) {
      return listData.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.adapter_goalsetting, null);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      // A NumberFormatException thrown here stops binding for the rest of the row, so any later
      // fields keep whatever text the recycled view already held.
      try {
         Goal goal = listData.get(position);
         if (goal != null) {
            if (!TextUtils.isEmpty(goal.getDast())) {
               holder.txtData.setText(goal.getDast());
            } else {
               holder.txtData.setText("");
            }

            // Both strings are split on '-', and the first two parts are compared as integers,
            // first part before second.
            if (!TextUtils.isEmpty(monthNow)&&!TextUtils.isEmpty(goal.getDast())){
              String [] mnow=monthNow.split("-");
              String [] mlist=  goal.getDast().split("-");
                   // With current "10-7" and row "10-5", the first parts are equal and 7 > 5, so
                   // the row is disabled and painted oldmouth. "11-1" against "10-9" is also
                   // disabled. Equal values, or a row whose first part is larger, are enabled and
                   // painted white.
                   if (Integer.parseInt(mnow[0])>=Integer.parseInt(mlist[0])){
                       if (Integer.parseInt(mnow[0])>Integer.parseInt(mlist[0])||Integer.parseInt(mnow[1])>Integer.parseInt(mlist[1])) {
                           holder.llBg.setEnabled(false);
                           holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.oldmouth));
                       }else {
                           holder.llBg.setEnabled(true);
                           holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                       }
                   }else {
                       holder.llBg.setEnabled(true);
                       holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                   }
            }

            // Target values get a fixed prefix and fall back to 0 when empty, so recycled rows are
            // always overwritten.
            if (!TextUtils.isEmpty(goal.getTarcard())) {
               holder.txtCard.setText("耗卡:" + goal.getTarcard());
            } else {
               holder.txtCard.setText("耗卡:0");
            }

           if (!TextUtils.isEmpty(goal.getTarcash())) {
              holder.txtPayg.setText("收现:"+goal.getTarcash());
           }else {
              holder.txtPayg.setText("收现:0");
           }

            if (!TextUtils.isEmpty(goal.getTartimes())) {
               holder.txtPerson.setText("人次:" + goal.getTartimes());
            } else {
               holder.txtPerson.setText("人次:0");
            }
           //消耗
            if (!TextUtils.isEmpty(goal.getCardPrice())) {
               holder.txtCcard.setText(goal.getCardPrice());
            } else {
               holder.txtCcard.setText("0");
            }
           //现金
           if (!TextUtils.isEmpty(goal.getCashPrice())) {
              holder.txtCpayg.setText(goal.getCashPrice());
           } else {
              holder.txtCpayg.setText("0");
           }
           //服务的人数
           if (!TextUtils.isEmpty(goal.getTimes())) {
              holder.txtCperson.setText(goal.getTimes());
           } else {
              holder.txtCperson.setText("0");
           }
            //耗卡比
            if (!TextUtils.isEmpty(goal.getCardRaito())) {
                // The stored ratio is scaled by 100. For example "0.8" gives 80 and is drawn in
                // noticeRed, "1.2" gives 120 and is drawn in betw, and "1.5" gives 150 or more and
                // is drawn in home_title. The text is KeepInteger of the scaled value followed by
                // "%".
                float craito=Float.parseFloat(goal.getCardRaito())*100;
                if (craito<100){
                    holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }else if (craito>=100&&craito<150){
                    holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                }else if (craito>=150){
                    holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.home_title));
                }
               holder.txtCardRate.setText(DoubleUtil.KeepInteger(craito)+"%");
            }else {
               holder.txtCardRate.setText("0%");
                holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
            }
            // The cash ratio uses the same scaling and the same thresholds as the card ratio
            // above.
            if (!TextUtils.isEmpty(goal.getCashRaito())) {
                float caraito=Float.parseFloat(goal.getCashRaito())*100;
                if (caraito<100){
                    holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }else if (caraito>=100&&caraito<150){
                    holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                }else if (caraito>=150){
                    holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.home_title));
                }
                holder.txtPaygRate.setText(DoubleUtil.KeepInteger(caraito)+"%");
            }else {
                holder.txtPaygRate.setText("0%");
                holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
            }
            // The count ratio follows the same rule, and it is parsed last, so a bad value here
            // leaves the earlier fields already set.
            if (!TextUtils.isEmpty(goal.getTimesRaito())) {
                float traito=Float.parseFloat(goal.getTimesRaito())*100;
                if (traito<100){
                    holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }else if (traito>=100&&traito<150){
                    holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                }else if (traito>=150){
                    holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.home_title));
                }
                holder.txtPersonRate.setText(DoubleUtil.KeepInteger(traito)+"%");
            }else {
                holder.txtPersonRate.setText("0%");
                holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
            }
         }
      }catch (NumberFormatException e){
         e.printStackTrace();
      }catch (Resources.NotFoundException e){
         e.printStackTrace();
      }

      return convertView;
   }

   class ViewHolder {

      private TextView txtData;//日期

      private TextView txtCard;//耗卡

      private TextView txtPayg;//现金

      private TextView txtPerson;//人次

      private TextView txtCcard;//耗卡

      private TextView txtCpayg;//现金

      private TextView txtCperson;//人次

      private TextView txtPaygRate;//现金比率

      private TextView txtCardRate;//耗卡比率

      private TextView txtPersonRate;//人次比率

       private LinearLayout llBg;

      ViewHolder(View rootView) {
         initView(rootView);
      }

      //进行绑定
      private void initView(View rootView) {
         txtData = (TextView) rootView.findViewById(R.id.txt_data);
         txtCard = (TextView) rootView.findViewById(R.id.txt_card);
         txtPayg= (TextView) rootView.findViewById(R.id.txt_payg);
         txtPerson = (TextView) rootView.findViewById(R.id.txt_person);

         txtCcard = (TextView) rootView.findViewById(R.id.txt_ccard);
         txtCpayg = (TextView) rootView.findViewById(R.id.txt_cpayg);
         txtCperson = (TextView) rootView.findViewById(R.id.txt_cperson);

         txtPaygRate = (TextView) rootView.findViewById(R.id.txt_payg_rate);
         txtCardRate = (TextView) rootView.findViewById(R.id.txt_card_rate);
         txtPersonRate = (TextView) rootView.findViewById(R.id.txt_person_rate);

         // llBg is the row container whose color and enabled state the period comparison sets.
         llBg= (LinearLayout) rootView.findViewById(R.id.ll_bg);
      }
   }

}
