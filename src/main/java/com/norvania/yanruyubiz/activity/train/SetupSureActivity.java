/*
 * Confirms a withdrawal by taking the payout method, balance, account number and name from the
 * launching intent, asking for an amount, and submitting it in two steps. sendRequest creates the
 * withdrawal and gets back an order number and a password flag. Flag "0" opens
 * PayPasswordActivity, and flag "1" opens a six-digit password dialog. Once the password is
 * complete, sendPassword posts it with the same amount, channel and order number, and a 200 reply
 * opens SubmitTixianActivity. price, channel and orderno are fields shared across these steps, so
 * the earlier steps must set them before the later ones run.
 */
package com.norvania.yanruyubiz.activity.train;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.SetUp;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yanruyu.gridepassword.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupSureActivity extends BaseActivity {
    private View icdtitle;
    private TextView tv_first,tv_name,tv_yue,tv_alltixian,tv_sure;
    private EditText tv_price;

    HttpUtils utils = new HttpUtils();
    SetUp setup = new SetUp();
    /**
     * Copied from intent extras in initViews; channel is derived from type and stays null for any
     * type other than "0" or "1".
     */
    private String type,blance,number,name,channel;
    /**
     * orderno is set by a successful sendRequest and sent again by sendPassword.
     */
    String orderno,password;
    /**
     * Read from the amount field on each confirm tap, then reused unchanged by sendPassword.
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_sure);
        // initViews only reads extras and initEvents binds the views, so initDatas must run last
        // because it writes to tv_yue and tv_first.
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        //获取传来的值
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        blance = intent.getStringExtra("blance");
        number = intent.getStringExtra("number");
        name = intent.getStringExtra("name");

        // Type "0" maps to the ALIPAY channel and "1" to UPMP; initDatas labels the same two cases
        // as Alipay and bank card.
        if ("0".equals(type)) {
            channel = "ALIPAY";
        }else if ("1".equals(type)) {
            channel = "UPMP";
        }
    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("提现");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        //设置界面
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_alltixian = (TextView) findViewById(R.id.tv_alltixian);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        //设置界面
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_alltixian = (TextView) findViewById(R.id.tv_alltixian);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
        // The balance is shown exactly as passed; a missing extra appears as "null" through string
        // concatenation.
        tv_yue.setText("当前账户余额: "+ blance);
        if ("0".equals(type)) {
            tv_first.setText("支付宝");
        }else if ("1".equals(type)) {
            tv_first.setText("银行卡");
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    price = tv_price.getText().toString();
                    // Only an empty field shows the prompt; any other text, spaces included, is
                    // sent as the amount without further checks.
                    if ("".equals(price) && price.length() <= 0) {
                        showShortToast("请输入提现金额");
                    }else {
                        //提现接口
                        sendRequest();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the withdrawal order for price through the chosen channel, using the phone number
     * from the intent and the token from the shared application object.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType","2");
        params.addQueryStringParameter("money", price);
        params.addQueryStringParameter("channel",channel);
        params.addQueryStringParameter("userPhone", number);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/px/user/createWithdrawals.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // The next step starts only on a 200 reply.
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        // data is parsed into SetUp: its order number is kept for sendPassword,
                        // and its password flag picks the next step; other flag values do nothing.
                        setup = JsonUtil.fromJson(data, SetUp.class);
                        orderno = setup.getOrderNo();
                        if ("0".equals(setup.getPassword())) {
                            Intent intent = new Intent();
                            intent.setClass(SetupSureActivity.this, PayPasswordActivity.class);
                            // The payment password screen receives the payout type and the order
                            // number just created.
                            intent.putExtra("type", type);
                            intent.putExtra("orderNo", orderno);
                            startActivity(intent);
                        }else if ("1".equals(setup.getPassword())) {
                            showAlertDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }
    private void showAlertDialog() {
        // The dialog is shown before its window is sized and filled because AlertDialog installs
        // its own layout when first shown; setting the content afterwards replaces that layout
        // with dialog_pay_password.
        final AlertDialog alertDialog = new AlertDialog.Builder(SetupSureActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog is 80% of the display width, for example 864 px on a 1080 px wide screen.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        // lets the password view inside the dialog bring up the soft keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.dialog_pay_password);
        final GridPasswordView ps_normal = (GridPasswordView) window.findViewById(R.id.ps_normal);

        ps_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // Fires once all six characters are entered; the password is sent before the
                // dialog closes.
                if (!"".equals(psw) && psw.length() > 0 && psw.length() == 6) {
                    sendPassword(psw);
                    alertDialog.dismiss();
                }
            }
        });

        // These final settings let Back or a touch outside close the dialog without sending a
        // password.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }
    /**
     * Completes the withdrawal with the entered password, reusing price, channel and orderno from
     * sendRequest plus number and name from the intent.
     */
    private void sendPassword(String psw) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType","2");
        params.addQueryStringParameter("money", price);
        params.addQueryStringParameter("channel",channel);
        params.addQueryStringParameter("password", psw);
        params.addQueryStringParameter("orderNo", orderno);

        params.addQueryStringParameter("number", number);
        params.addQueryStringParameter("name", name);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/px/user/gotoWithdraw.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        Intent intent = new Intent();
                        intent.setClass(SetupSureActivity.this, SubmitTixianActivity.class);
                        // Copies every extra of the launching intent and then adds the amount, so
                        // the next screen gets type, blance, number, name and price.
                        intent.putExtras(getIntent());
                        intent.putExtra("price", price);
                        startActivity(intent);
                    }else {
                        // On other codes, data is parsed as an object and its error text is shown.
                        String data = obj.getString("data");
                        String d = new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Shows the exception's message when there is one, otherwise the failure text
                // passed in.
                if (e!=null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(msg);
                }
            }
        });
    }
}
