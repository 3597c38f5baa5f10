/*
 * Shows the score_balance value from the same balance endpoint the wallet screen uses, with links
 * to a detail screen and a recharge screen. initEvents looks up the views and sets up the title
 * bar, and initDatas then attaches the listener to the recharge button. onResume fetches the
 * balance, so the value refreshes whenever the screen becomes visible again, for example after
 * returning from YanbiRechargeActivity.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.Blance;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYanbiActivity extends BaseActivity {

    private View icdtitle;
    CApplication app;

    private TextView tv_sure;
    HttpUtils utils = new HttpUtils();
    private Blance blances = new Blance();

    private Blance.DataBean.MapBean mapbean;
    private TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_yanbi);
        app = (CApplication) getApplication();
        initEvents();
        initDatas();
    }

    /**
     * The request runs on every resume, so the balance reloads without an explicit refresh.
     */
    protected void onResume() {
        super.onResume();

        sendRequest();
    }


    @Override
    protected void initEvents() {

        icdtitle = findViewById(R.id.icd_title);

        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("颜币");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setText("颜币明细");
        icdtitle.findViewById(R.id.txt_right_title).setOnClickListener(listener);
        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_sure = (TextView) findViewById(R.id.tv_sure);


    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
    }


    /**
     * Handles the back area, the right title (which opens MyYanbiDetailActivity) and the recharge
     * button, dispatching on view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.txt_right_title:
                    gotoActivity(MyYanbiActivity.this, MyYanbiDetailActivity.class);
                    break;
                case R.id.tv_sure:
                    gotoActivity(MyYanbiActivity.this, YanbiRechargeActivity.class);
                    break;
            }


        }

    };

    /**
     * Builds the same request as the wallet screen: token and userType query parameters, with a
     * cache expiry of 0 so each resume reaches the server.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://app.example:8999/web/px/user/findBalance.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {


                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Only code "200" is parsed into Blance. Otherwise the "error" field inside
                    // "data" is shown as a toast. Parse failures are only logged, which leaves the
                    // previous tv_balance text in place.
                    if ("200".equals(code)) {
                        blances = JsonUtil.fromJson(result, Blance.class);
                        if (blances != null && blances.getData() != null) {
                            mapbean = blances.getData().getMap();
                            if (mapbean != null) {
                                // Unlike the wallet screen, the value is shown without a prefix
                                // and is not kept in a field.
                                String blance = String.valueOf(mapbean.getScore_balance());
                                if (blance != null && blance.length() > 0) {
                                    tv_balance.setText(blance);
                                }
                            }

                        }


                    } else {
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String error = obj1.getString("error");
                        showShortToast(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the fallback text s.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }
}
