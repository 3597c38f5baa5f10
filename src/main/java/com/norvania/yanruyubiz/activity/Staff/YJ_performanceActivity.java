/*
 * Shows one staff member's monthly performance: store and brand rank, card-consumption and
 * cash-collection totals against targets, achievement rates, yesterday's figures and service
 * count. onCreate binds the views, wires the back button, then sends the request only if the
 * network check passes. getStaff sends a GET with the token and type, parses a successful reply
 * into the shared progress field, and calls setProgressDetail to copy it into the views. That
 * method also stores the two rates in cardrate and cashrate and starts a background thread that
 * steps both rings of the circular progress view up to them.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.Beauticiantargets;
import com.norvania.yanruyubiz.entiy.StoreManager.Progress;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.CircularCounterProcess;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class YJ_performanceActivity extends BaseActivity {
    CApplication app;
    private TextView txtCardSale;
    private TextView txtCardTagert;
    private TextView txtCardPercent;
    private TextView txtCashSale;
    private TextView txtCashTagert;
    private TextView txtCashPercent;
    private TextView txtName;
    private TextView txtCard;
    private TextView txtCash;
    CircularCounterProcess RProgressBar;
    HttpUtils httpUtils = new HttpUtils();
    int rate;
    Progress progress = new Progress();
    private TextView tv_serviceNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_performance);
        app = (CApplication) getApplication();
        // initView must run before initDatas, because the request callback writes into the views
        // looked up there.
        initView();
        initEvents();
        initDatas();
    }

    private TextView tv_brandrank;
    private TextView tv_storerank;

    private void initView() {
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("业绩考核");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        tv_brandrank=(TextView)findViewById(R.id.tv_brandrank);
        tv_storerank= (TextView) findViewById(R.id.tv_storerank);
        tv_serviceNumber= (TextView) findViewById(R.id.tv_serviceNumber);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtCardSale = (TextView) findViewById(R.id.txt_card_sale);
        txtCardTagert = (TextView) findViewById(R.id.txt_card_tagert);
        txtCardPercent = (TextView) findViewById(R.id.txt_card_percent);
        txtCashSale = (TextView) findViewById(R.id.txt_cash_sale);
        txtCashTagert = (TextView) findViewById(R.id.txt_cash_tagert);
        txtCashPercent = (TextView) findViewById(R.id.txt_cash_percent);
        txtCard = (TextView) findViewById(R.id.txt_card);
        txtCash = (TextView) findViewById(R.id.txt_cash);
        RProgressBar = (CircularCounterProcess) findViewById(R.id.RProgressBar);
        RProgressBar.setFirstWidth(getResources().getDimension(R.dimen.first)).setFirstColor(getResources().getColor(R.color.process_one))
                .setSecondWidth(getResources().getDimension(R.dimen.first)).setSecondColor(getResources().getColor(R.color.process_two))
                .setBackgroundColor(getResources().getColor(R.color.bg_app));
        // A range of 100 is the scale for the whole-number percentages that setProgressDetail
        // computes and the runnable feeds to setValues.
        RProgressBar.setRange(100);
    }

    @Override
    protected void initEvents() {
        // The same listener could serve other views, but only the back area inside the title bar
        // is registered.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            getStaff();
        } else {
            // Without a network no request is sent, so every view keeps its layout text and the
            // rings stay empty.
            showShortToast("请检查网络");
        }
    }

    /**
     * 获取美容师业绩数据
     */
    public void getStaff() {
        //请求数据
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", cApplication.getType());
        // A cache expiry of 0 makes xUtils fetch this GET fresh each time instead of answering
        // from its response cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/user/achievements.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String data;
                    // The code is compared as a string. Any other value leaves progress as it was
                    // (at first the empty Progress built in the field initializer), and
                    // setProgressDetail still runs and redraws from that object.
                    if (object.getString("code").equals("200")) {
                        data = object.getString("data");
                        progress = JsonUtil.fromJson(data, Progress.class);
                    }
                    // setProgressDetail checks progress for null before reading it.
                    setProgressDetail();

                } catch (JSONException e) {
                    // A malformed reply only shows the exception message as a toast, and the views
                    // keep their earlier text.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    public void setProgressDetail() {
        if (progress != null) {
            if(!TextUtils.isEmpty(progress.getRankingStroe())){
                tv_storerank.setText(progress.getRankingStroe());
            }else{
                tv_storerank.setText("0");
            }
            if(!TextUtils.isEmpty(progress.getRankingBrand())){
                tv_brandrank.setText(progress.getRankingBrand());
            }else{
                tv_brandrank.setText("0");
            }
            // Only the first beautician in the list is displayed. A null or empty list leaves the
            // name, amounts, rates, yesterday's figures and rings untouched, while the two rank
            // fields above are still updated.
            if (progress.getBeauticians() != null && progress.getBeauticians().size() > 0) {
                Beauticiantargets btarget = progress.getBeauticians().get(0);
                // Each field below falls back to "0" (or an empty name) when missing, so text from
                // an earlier load is always overwritten.
                if (btarget.getName() != null&&btarget.getName().length() > 0) {
                    txtName.setText(btarget.getName());
                }else{
                    txtName.setText("");
                }
                if (btarget.getCardPrice() != null&&btarget.getCardPrice().length() > 0) {
                    txtCardSale.setText("完成量:" + btarget.getCardPrice());
                }else{
                    txtCardSale.setText("完成量:0");
                }

                if (btarget.getTargetCard() != null&& btarget.getTargetCard().length() > 0) {
                    txtCardTagert.setText("本月耗卡目标:" + btarget.getTargetCard());
                }else{
                    txtCardTagert.setText("本月耗卡目标:0" );
                }
                if (btarget.getCashPrice() != null&&  btarget.getCashPrice().length() > 0) {
                    txtCashSale.setText("完成量:" + btarget.getCashPrice());
                }else{
                    txtCashSale.setText("完成量:0" );
                }
                if (btarget.getTargetCash() != null&& btarget.getTargetCash().length() > 0) {
                    txtCashTagert.setText("本月收现目标:" + btarget.getTargetCash());
                }else{
                    txtCashTagert.setText("本月收现目标:0" );
                }
                int card=0;
                if(!TextUtils.isEmpty(btarget.getCardRaito())){
                    // The ratio arrives as a fraction string. movePointRight(2) turns it into a
                    // percentage and intValue drops the decimals: "0.856" becomes 85.6, then 85,
                    // shown as "达成率:85%".
                    card = new BigDecimal(btarget.getCardRaito()).movePointRight(2).intValue();
                    txtCardPercent.setText("达成率:" +card+ "%");
                    // cardrate and cashrate are read by the runnable, so both must be assigned
                    // before the thread starts below.
                    cardrate=card;
                }else{
                    cardrate=0;
                    txtCardPercent.setText("达成率:" +card+ "%");
                }
                int cash=0;
                if(!TextUtils.isEmpty(btarget.getCashRaito())){
                    cash = new BigDecimal(btarget.getCashRaito()).movePointRight(2).intValue();
                    txtCashPercent.setText("达成率:" + cash+ "%");
                    cashrate=cash;
                }else{
                    cashrate=0;
                    txtCashPercent.setText("达成率:" +cash+ "%");
                }

                if(!TextUtils.isEmpty(btarget.getYestadatCard())){
                    txtCard.setText(btarget.getYestadatCard());
                }else{
                    txtCard.setText("0");
                }

                if(!TextUtils.isEmpty(btarget.getYestadayCash())){
                    txtCash.setText(btarget.getYestadayCash());
                }else{
                    txtCash.setText("0");
                }
                if(!TextUtils.isEmpty(btarget.getTimes())){
                    tv_serviceNumber.setText(btarget.getTimes());
                }else{
                    tv_serviceNumber.setText("0");
                }

                // The ring animation starts only after all text is set, and only when a beautician
                // entry exists.
                new Thread(runnable).start();
            }

        }
    }

    /**
     * setProgressDetail writes these rates and the runnable reads them. cardprogress and
     * cashprogress hold the values last pushed to the ring view; they start at 0 and are only
     * increased or clamped inside the runnable.
     */
    int cardrate = 0;
    int cashrate = 0;
    int cardprogress = 0;
    int cashprogress = 0;
    //逐步推进环形进度，较小的一项到达目标后停住
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs up to the larger rate so that ring reaches its target, and the smaller
            // ring is held once it reaches its own. For example, with cardrate 80 and cashrate 50
            // there are 80 steps: card goes 1 to 80, and cash goes 1 to 50 and then stays at 50.
            // With both rates at 0 the loop body never runs.
            if (cardrate >= cashrate) {
                for (int i = 0; i < cardrate; i++) {
                    cardprogress++;
                    cashprogress++;
                    if (cashprogress >= cashrate) {
                        cashprogress = cashrate;
                    }
                    // Each step passes both current values to the view; the third argument is
                    // always 0 here.
                    RProgressBar.setValues(cardprogress, cashprogress, 0);
                }
            } else {
                // This branch mirrors the one above with the roles swapped: cash is the larger
                // rate, so card is the value that gets clamped.
                for (int i = 0; i < cashrate; i++) {
                    cardprogress++;
                    cashprogress++;
                    if (cardprogress >= cardrate) {
                        cardprogress = cardrate;
                    }
                    RProgressBar.setValues(cardprogress, cashprogress, 0);
                }

            }
            try {
                // The pause comes after both loops finish, so it delays only the end of the thread
                // and not the individual steps.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    };

    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Closing the activity returns to the previous screen in the back stack.
                    finish();
                    break;

            }
        }
    };

}
