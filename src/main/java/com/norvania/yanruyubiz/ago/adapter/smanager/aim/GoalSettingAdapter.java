/*
 * Binds monthly goal records into rows showing the month, targets for card use, cash and visit
 * count, the achieved values, and an achievement rate for each. setData supplies the current month
 * string. getView compares that string with each row's month and disables and greys out rows for
 * earlier months. Rates arrive as fractions, are multiplied by 100 and coloured in three bands.
 * All binding runs inside one try block, so a malformed number stops that row's binding where it
 * occurs.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.aim;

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
import com.norvania.yanruyubiz.ago.entity.smanager.aim.Goal;
import com.norvania.yanruyubiz.util.DoubleUtil;

import java.util.List;

public class GoalSettingAdapter extends BaseAdapter {
    List<Goal> listData;
    /**
     * The current month, in the same dash-separated form as Goal.getDast. While it is null or
     * empty the month comparison is skipped and rows keep the enabled state and background they
     * already had.
     */
    String monthNow;
    Context mContext;
    private LayoutInflater mInflater;
    private View rootView;

    public GoalSettingAdapter(Context c, List<Goal> list) {
        listData = list;
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    /**
     * Only stores the month; rows already on screen pick it up when the caller refreshes the
     * adapter.
     */
    public void setData(String monthNow) {
        this.monthNow = monthNow;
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
            convertView = mInflater.inflate(R.layout.adapter_goalsetting,
                    null);
            // The ViewHolder constructor looks up every child view once, so recycled rows skip
            // findViewById.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            Goal model = listData.get(position);
            if (model != null) {
                if (!TextUtils.isEmpty(model.getDast())) {
                    holder.txtData.setText(model.getDast());
                } else {
                    holder.txtData.setText("");
                }


                // Both strings are split on '-' and their first two fields are compared as
                // integers, first field before second. Example: if the first fields match and the
                // current second field is 6 while the row's is 5, the row is an earlier month and
                // is disabled with the oldmouth colour. An equal or later second field leaves the
                // row enabled on white.
                if (!TextUtils.isEmpty(monthNow) && !TextUtils.isEmpty(model.getDast())) {
                    String[] mnow = monthNow.split("-");
                    String[] mlist = model.getDast().split("-");
                    //比较月份
                    if (Integer.parseInt(mnow[0]) > Integer.parseInt(mlist[0])) {
                        holder.llBg.setEnabled(false);
                        holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.oldmouth));
                    } else if (Integer.parseInt(mnow[0]) == Integer.parseInt(mlist[0])) {
                        if (Integer.parseInt(mnow[1]) > Integer.parseInt(mlist[1])) {
                            holder.llBg.setEnabled(false);
                            holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.oldmouth));
                        } else {
                            holder.llBg.setEnabled(true);
                            holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                    } else {
                        holder.llBg.setEnabled(true);
                        holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }

                // Each of the three target fields falls back to a zero text when empty, so the row
                // always shows a value.
                if (!TextUtils.isEmpty(model.getTarcard())) {
                    holder.txtCard.setText("耗卡:" + model.getTarcard());
                } else {
                    holder.txtCard.setText("耗卡:0");
                }

                if (!TextUtils.isEmpty(model.getTarcash())) {
                    holder.txtPayg.setText("收现:" + model.getTarcash());
                } else {
                    holder.txtPayg.setText("收现:0");
                }

                if (!TextUtils.isEmpty(model.getTartimes())) {
                    holder.txtPerson.setText("人次:" + model.getTartimes());
                } else {
                    holder.txtPerson.setText("人次:0");
                }

                // The achieved values are shown without a label and default to "0".
                if (!TextUtils.isEmpty(model.getCardPrice())) {
                    holder.txtCcard.setText(model.getCardPrice());
                } else {
                    holder.txtCcard.setText("0");
                }

                if (!TextUtils.isEmpty(model.getCashPrice())) {
                    holder.txtCpayg.setText(model.getCashPrice());
                } else {
                    holder.txtCpayg.setText("0");
                }

                if (!TextUtils.isEmpty(model.getTimes())) {
                    holder.txtCperson.setText(model.getTimes());
                } else {
                    holder.txtCperson.setText("0");
                }

                // The ratio is a fraction. "0.85" gives 85 and the noticeRed colour, "1.2" gives
                // about 120 and the betw colour, and 1.5 or more gives home_title. The percentage
                // text comes from DoubleUtil.KeepInteger, and an empty ratio shows 0% in
                // noticeRed.
                if (!TextUtils.isEmpty(model.getCardRaito())) {
                    float craito = Float.parseFloat(model.getCardRaito()) * 100;
                    if (craito < 100) {
                        holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                    } else if (craito >= 100 && craito < 150) {
                        holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                    } else if (craito >= 150) {
                        holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.home_title));
                    }
                    holder.txtCardRate.setText(DoubleUtil.KeepInteger(craito) + "%");
                } else {
                    holder.txtCardRate.setText("0%");
                    holder.txtCardRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }

                // The card-rate bands applied to the cash ratio.
                if (!TextUtils.isEmpty(model.getCashRaito())) {
                    float caraito = Float.parseFloat(model.getCashRaito()) * 100;
                    if (caraito < 100) {
                        holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                    } else if (caraito >= 100 && caraito < 150) {
                        holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                    } else if (caraito >= 150) {
                        holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.home_title));
                    }
                    holder.txtPaygRate.setText(DoubleUtil.KeepInteger(caraito) + "%");
                } else {
                    holder.txtPaygRate.setText("0%");
                    holder.txtPaygRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }

                // The same bands for the visit count, except that 150 and above uses boss_title
                // instead of home_title.
                if (!TextUtils.isEmpty(model.getTimesRaito())) {
                    float traito = Float.parseFloat(model.getTimesRaito()) * 100;
                    if (traito < 100) {
                        holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                    } else if (traito >= 100 && traito < 150) {
                        holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.betw));
                    } else if (traito >= 150) {
                        holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.boss_title));
                    }
                    holder.txtPersonRate.setText(DoubleUtil.KeepInteger(traito) + "%");
                } else {
                    holder.txtPersonRate.setText("0%");
                    holder.txtPersonRate.setTextColor(mContext.getResources().getColor(R.color.noticeRed));
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from any parseInt or parseFloat above ends binding at that
            // point; the later views are not written in this call and the row is still returned. A
            // missing colour resource is handled the same way.
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views; it is stored as the row's tag and fetched back when the row is
     * recycled.
     */
    class ViewHolder {
        private TextView txtData;
        private TextView txtCard;
        private TextView txtPayg;
        private TextView txtPerson;
        private TextView txtCcard;
        private TextView txtCpayg;
        private TextView txtCperson;
        private TextView txtPaygRate;
        private TextView txtCardRate;
        private TextView txtPersonRate;
        private LinearLayout llBg;

        ViewHolder(View rootView) {
            this.initView(rootView);
        }

        private void initView(View rootView) {
            this.txtData = (TextView) rootView.findViewById(R.id.txt_data);
            this.txtCard = (TextView) rootView.findViewById(R.id.txt_card);
            this.txtPayg = (TextView) rootView.findViewById(R.id.txt_payg);
            this.txtPerson = (TextView) rootView.findViewById(R.id.txt_person);
            this.txtCcard = (TextView) rootView.findViewById(R.id.txt_ccard);
            this.txtCpayg = (TextView) rootView.findViewById(R.id.txt_cpayg);
            this.txtCperson = (TextView) rootView.findViewById(R.id.txt_cperson);
            this.txtPaygRate = (TextView) rootView.findViewById(R.id.txt_payg_rate);
            this.txtCardRate = (TextView) rootView.findViewById(R.id.txt_card_rate);
            this.txtPersonRate = (TextView) rootView.findViewById(R.id.txt_person_rate);
            this.llBg = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        }
    }
}
