/*
 * Shows the signed-in user's monthly sales progress for card spending and cash takings: targets,
 * amounts done, achievement rates and a list of per-beautician rows. onCreate finds the views,
 * wires the back button, then fetches the data once if the network is up. The response is parsed
 * into a Progress object, and setProgressDetail copies its first Turnover into the text views. It
 * then starts a background thread that runs both arcs of the circular counter from zero up to the
 * two percentages.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.ProgressAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.Progress;
import com.norvania.yanruyubiz.entiy.Turnover;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.CircularCounterProcess;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class PorgressActivity extends BaseActivity {


    CircularCounterProcess RProgressBar;
    private TextView txt_name;
    private MListView lv_list;
    private TextView txtCardSale;
    private TextView txtCardTagert;
    private TextView txtCardPercent;
    private TextView txtCashSale;
    private TextView txtCashTagert;
    private TextView txtCashPercent;
    /**
     * Starts as an empty instance so setProgressDetail has an object to read even when the server
     * replies with an error code.
     */
    Progress      progress = new Progress();
    HttpUtils     httpUtils = new HttpUtils();
    /**
     * Target percentages for the two arcs, set by setProgressDetail before the animation thread
     * starts; the progress fields below are the counters that climb toward them.
     */
    int           cardrate = 0;
    int           cashrate = 0;
    int           cardprogress = 0;
    int           cashprogress = 0;
    /**
     * Steps both counters one unit per pass for as many passes as the larger rate, clamping the
     * smaller one. With cardrate 80 and cashrate 50, there are 80 passes: card reaches 80, and
     * cash stops rising at 50 from pass 50 on.
     */
    Runnable      runnable = new Runnable() {

        @Override
        public void run() {
            // The larger rate sets the loop count, so only the smaller counter needs clamping
            // inside the loop.
            if (cardrate >= cashrate) {
                for (int i = 0; i < cardrate; i++) {
                    cardprogress++;
                    cashprogress++;
                    if (cashprogress >= cashrate) {
                        cashprogress = cashrate;
                    }

                    RProgressBar.setValues(cardprogress, cashprogress, 0);
                }

            } else {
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
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    ProgressAdapter adapter;
    CApplication      app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        // Kept for the application object; the request below reads its token and type through
        // cApplication.
        app  = (CApplication)getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("业绩进度");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        RProgressBar = (CircularCounterProcess) findViewById(R.id.RProgressBar);
        RProgressBar.setFirstWidth(getResources().getDimension(R.dimen.first)).setFirstColor(getResources().getColor(R.color.process_one)).setSecondWidth(getResources().getDimension(R.dimen.first)).setSecondColor(getResources().getColor(R.color.process_two)).setBackgroundColor(getResources().getColor(R.color.bg_app));
        // The range of 100 matches the whole-number percentages that setProgressDetail computes
        // from the ratios.
        RProgressBar.setRange(100);
        txt_name = (TextView) findViewById(R.id.txt_name);
        lv_list = (MListView) findViewById(R.id.lv_list);
        txtCardSale = (TextView) findViewById(R.id.txt_card_sale);
        txtCardTagert = (TextView) findViewById(R.id.txt_card_tagert);
        txtCardPercent = (TextView) findViewById(R.id.txt_card_percent);
        txtCashSale = (TextView) findViewById(R.id.txt_cash_sale);
        txtCashTagert = (TextView) findViewById(R.id.txt_cash_tagert);
        txtCashPercent = (TextView) findViewById(R.id.txt_cash_percent);
    }

    private void initViews() {

    }

    /**
     * Only the back row is handled; any other view id falls through the switch and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // Without a connection no request is sent and the screen keeps its layout defaults.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type",cApplication.getType());
        // A cache expiry of zero makes each visit fetch fresh figures instead of a cached reply.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.meiye.example:8999/web/user/achievements.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    // The code field is compared as a string, so a numeric 200 in the JSON is read
                    // through getString as "200" as well.
                    if (jsonObject.getString("code").equals("200")) {
                        String data = jsonObject.getString("data");
                        progress = JsonUtil.fromJson(data,Progress.class);
                    } else {
                        // On a non-200 code, data is expected to be an object carrying an error
                        // message, which is shown as a toast.
                        String data =jsonObject.getString("data");
                       JSONObject obj=new JSONObject(data);
                        String error=obj.getString("error");
                        Toast	.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both branches, so an error reply still fills the screen from
                    // whatever Progress was held before, which at first is the empty instance.
                    setProgressDetail();
                } catch (JSONException e) {
                     showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null)
                    showShortToast(e.getMessage());
                else
                    showShortToast(s);

            }
        });
    }

    /**
     * Fills the views from the progress field; it must run after initView has found them. A null
     * Progress, an empty list or empty beautician data leave the matching views untouched.
     */
    public void setProgressDetail() {
        if (progress != null) {
            if (progress.getList() != null && progress.getList().size() > 0) {
                // Only the first Turnover is shown; any further entries are ignored.
                Turnover turnover = progress.getList().get(0);
                if (turnover.getName() != null && turnover.getName().length() > 0)
                    txt_name.setText(turnover.getName());
                else
                    txt_name.setText("");

                // Each figure falls back to 0 when its string is null or empty, so the labels
                // never show "null".
                if (turnover.getCardPrice() != null && turnover.getCardPrice().length() > 0)
                    txtCardSale.setText("完成量:" + turnover.getCardPrice());
                else
                    txtCardSale.setText("完成量:0");

                if (turnover.getTargetCard() != null && turnover.getTargetCard().length() > 0)
                    txtCardTagert.setText("本月耗卡目标:" + turnover.getTargetCard());
                else
                    txtCardTagert.setText("本月耗卡目标:0");

                if (turnover.getCashPrice() != null && turnover.getCashPrice().length() > 0)
                    txtCashSale.setText("完成量:" + turnover.getCashPrice());
                else
                    txtCashSale.setText("完成量:0");

                if (turnover.getTargetCash() != null && turnover.getTargetCash().length() > 0)
                    txtCashTagert.setText("本月收现目标:" + turnover.getTargetCash());
                else
                    txtCashTagert.setText("本月收现目标:0");
                // The local rates drive the labels; the fields cardrate and cashrate drive the
                // animation, and both get 0 when a ratio is missing.
                int cardRate = 0, cashRate = 0;
                if (!TextUtils.isEmpty(turnover.getCardRaito())) {
                    // The ratio is a fraction. For "0.856", moving the point two places gives 85.6
                    // and intValue truncates it to 85, shown as 85%.
                    cardRate = new BigDecimal(turnover.getCardRaito()).movePointRight(2).intValue();
                    txtCardPercent.setText("达成率:" + cardRate + "%");
                    cardrate = cardRate;
                } else {
                    cardrate = 0;
                    txtCardPercent.setText("达成率:" + cardRate + "%");

                }

                if (!TextUtils.isEmpty(turnover.getCashRaito())) {
                    cashRate = new BigDecimal(turnover.getCashRaito()).movePointRight(2).intValue();
                    txtCashPercent.setText("达成率:" + cashRate + "%");
                    cashrate = cashRate;
                } else {
                    cashrate = 0;
                    txtCashPercent.setText("达成率:" + cashRate + "%");
                }

                // The counter animation runs off the main thread, so the loops do not hold up
                // layout of the rest of the screen.
                new Thread(runnable).start();
            }

            // Only a non-empty beautician list replaces the adapter; otherwise the list keeps its
            // previous contents.
            if (progress.getBeauticians() != null && progress.getBeauticians().size() > 0) {
                adapter = new ProgressAdapter(this, progress.getBeauticians());
                lv_list.setAdapter(adapter);
            }

            initViews();
        }
    }

}
