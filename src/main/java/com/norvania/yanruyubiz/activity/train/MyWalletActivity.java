/*
 * Shows the wallet balance and links to the recharge, withdrawal, balance-detail and password
 * screens. onCreate looks up views in initEvents and attaches the shared click listener in
 * initDatas. The balance is fetched in onResume, so it reloads every time the screen returns to
 * the foreground, for example after the recharge screen closes. The last fetched value is kept in
 * blance and passed to TiXianActivity as an Intent extra. The password button opens a sized dialog
 * offering change and forgot options.
 */
package com.norvania.yanruyubiz.activity.train;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/**
 *  我的培训-钱包界面
 */
public class MyWalletActivity extends BaseActivity

{

    private View icdtitle;

    CApplication app;
    private TextView tv_balance;
    private TextView tv_sure;
    private TextView tv_tixian;
    private TextView tv_password;
    HttpUtils utils = new HttpUtils();


    private Blance blances = new Blance();
    /**
     * Balance text from the last successful fetch. It stays null until a "200" response with a map
     * arrives, and in that case the withdrawal tap sends a null "blance" extra.
     */
    private String blance;



    private Blance.DataBean.MapBean mapbean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_wallet);
        app = (CApplication) getApplication();
        initEvents();
        initDatas();
    }

    /**
     * Fetching here rather than in onCreate refreshes the balance on every resume.
     */
    protected void onResume() {
        super.onResume();

        sendRequest();
    }

    @Override
    protected void initEvents() {

        icdtitle = findViewById(R.id.icd_title);

        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("钱包");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setText("余额明细");
        // The right title text opens MyBlanceActivity through the shared listener.
        icdtitle.findViewById(R.id.txt_right_title).setOnClickListener(listener);
        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        tv_password = (TextView) findViewById(R.id.tv_password);


    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
        tv_tixian.setOnClickListener(listener);
        tv_password.setOnClickListener(listener);
    }

    /**
     * Dispatches on view id for the title-bar back area, the right title and the three buttons.
     */
    View.OnClickListener listener = new View.OnClickListener()

    {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.txt_right_title:
                    gotoActivity(MyWalletActivity.this, MyBlanceActivity.class);
                    break;
                case R.id.tv_sure:
                    Intent intent1 = new Intent();
                    intent1.setClass(MyWalletActivity.this, MyRechargeActivity.class);
                    startActivity(intent1);

                    break;
                case R.id.tv_tixian:
                    Intent intent = new Intent();
                    intent.setClass(MyWalletActivity.this, TiXianActivity.class);

                    // Passes the balance string as stored, without the prefix that is added only
                    // for display.
                    intent.putExtra("blance",blance);
                    startActivity(intent);
                    break;
                case R.id.tv_password:
                    createDialog();
                    break;
            }


        }

    };

    /**
     * The dialog is shown first, then its window is resized and given the dialog_password_manage
     * layout. Its width is 80% of the display width, so a 1080 px wide display gives 864 px.
     */
    private void createDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // This false value does not last, because both cancel flags are set to true at the end of
        // the method, so back presses and outside touches dismiss the dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) MyWalletActivity.this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        wl.width = (int) (screenWidth * 0.8);
        window.setAttributes(wl);

        window.setContentView(R.layout.dialog_password_manage);

        final TextView tv_changeps = (TextView) window.findViewById(R.id.tv_changeps);
        final TextView tv_forgetps = (TextView) window.findViewById(R.id.tv_forgetps);

        // These option listeners only start the next screen; they do not dismiss the dialog
        // themselves.
        tv_changeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MyWalletActivity.this,ChangePsActivity.class);
            }
        });

        tv_forgetps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MyWalletActivity.this,ForgetPsActivity.class);
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }
    /**
     * Sends the token and userType to the balance endpoint with caching disabled. MyYanbiActivity
     * reads the same response but takes score_balance instead of wallet_balance.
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
                    // The code is compared as a string. Only "200" parses the body into Blance.
                    // Any other code expects "data" to be a JSON string containing an "error"
                    // field, which is shown as a toast. A missing key throws JSONException, which
                    // is only logged and leaves the screen unchanged.
                    if ("200".equals(code)) {
                        blances = JsonUtil.fromJson(result, Blance.class);
                        if (blances != null && blances.getData() != null) {
                            mapbean = blances.getData().getMap();
                            if (mapbean != null) {
                                // The balance is stored in the field for the withdrawal screen
                                // before it is displayed.
                                blance = String.valueOf(mapbean.getWallet_balance());
                                if (blance.length() > 0) {
                                    tv_balance.setText("\uffe5" + blance);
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
