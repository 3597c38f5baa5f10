/*
 * A wallet screen that shows the user's balance and links to the balance detail, recharge,
 * withdrawal and payment-password screens. The balance is fetched again on every onResume, so it
 * refreshes after the user returns from any of those screens. The response callback stores the
 * balance as a string in the blance field, and the withdrawal click later reads that field and
 * passes it on. The password item opens a dialog whose two entries open the change-password and
 * forgot-password screens.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.Blance;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    CApplication app ;
    private View icdtitle;
    private TextView tv_balance;//余额
    private TextView tv_sure,tv_tixian;
    /**
     * Replaced by the parsed response on each successful fetch with code "200".
     */
    private Blance blances=new Blance();
    private TextView tv_password;
    private Blance.DataBean.MapBean mapbean;
    /**
     * Stays null until a response with code "200" and a non-null map arrives; the withdrawal click
     * forwards whatever it holds at that moment.
     */
    private String blance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_wallet);
        app=(CApplication)this.getApplication();
        initEvents();
        initDatas();
    }

    /**
     * The fetch runs here rather than in onCreate, so every return to this screen shows the
     * current balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendRequest();
    }
    HttpUtils utils=new HttpUtils();
    /**
     * Looks up the title bar and the buttons; initDatas depends on these fields being set first.
     */
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("钱包");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setText("余额明细");
        icdtitle.findViewById(R.id.txt_right_title).setOnClickListener(listener);
        ((TextView) icdtitle.findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        tv_balance= (TextView) findViewById(R.id.tv_balance);
        tv_sure= (TextView) findViewById(R.id.tv_sure);
        tv_tixian= (TextView) findViewById(R.id.tv_tixian);
        tv_password= (TextView) findViewById(R.id.tv_password);
    }

    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
        tv_tixian.setOnClickListener(listener);
        tv_password.setOnClickListener(listener);
    }

    /**
     * 点击事件：返回、余额明细、充值、提现、密码管理
     *
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    MyWalletActivity.this.finish();
                    break;
                case R.id.txt_right_title:
                    // The right-hand title text opens MyBlanceActivity through the base class's
                    // gotoActivity helper.
                    MyWalletActivity.this.gotoActivity(MyWalletActivity.this,MyBlanceActivity.class);
                    break;
                case R.id.tv_sure:
                    Intent intent1= new Intent();
                    intent1.setClass(MyWalletActivity.this,MyRechargeActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.tv_tixian:
                    Intent intent= new Intent();
                    intent.setClass(MyWalletActivity.this,TiXianActivity.class);
                    // The balance goes to TiXianActivity as a string under the key "blance", and
                    // is null if no successful fetch has happened yet.
                    intent.putExtra("blance",blance);
                    startActivity(intent);
                    break;
                case R.id.tv_password:
                    createDialog();
                    break;
            }
        }
    };

    /***
     * 支付密码管理（修改 / 忘记密码）
     */
    private void createDialog() {
        // The dialog is shown first and then its window is sized and given the password-manage
        // layout, so the views looked up below come from that layout.
        AlertDialog alertDialog = new AlertDialog.Builder(MyWalletActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        //设置窗口尺寸
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = (int) m.getDefaultDisplay().getWidth();   //屏幕宽度
        // Sizes the dialog to 80% of the screen width, cast to int; for example, a width of 1080
        // px gives 864 px.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_password_manage);
        TextView tv_changeps = (TextView)window.findViewById(R.id.tv_changeps);
        TextView tv_forgetps = (TextView)window.findViewById(R.id.tv_forgetps);
        // Each entry opens its screen through gotoActivity and does not close the dialog itself.
        tv_changeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.this.gotoActivity(MyWalletActivity.this,ChangePsActivity.class);
            }
        });
        tv_forgetps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.this.gotoActivity(MyWalletActivity.this,ForgetPsActivity.class);
            }
        });
        // These final calls leave the dialog closable both by the back key and by touching outside
        // it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }

    /**
     * 访问网络
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getUserRole());
        // A cache expiry of 0 means each resume fetches a fresh balance instead of a cached GET
        // response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/px/user/findBalance.do",params , new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {

                    // The body is first read as a plain JSONObject to check code; only a "200"
                    // response is mapped onto the Blance bean with JsonUtil.
                    JSONObject obj = new JSONObject(json);
                    String code = obj.getString("code");
                    // Android's JSONObject.getString turns a numeric code into text, so both 200
                    // and "200" take the success branch.
                    if (("200").equals(code)) {
                        blances = JsonUtil.fromJson(json,Blance.class);
                        if (blances!=null && blances.getData()!=null){
                            mapbean = blances.getData().getMap();
                            if (mapbean!=null){
                                // The balance is turned into text before display; for example, a
                                // wallet_balance of 12.5 shows as ￥12.5.
                                blance=String.valueOf(mapbean.getWallet_balance());
                                if (blance!=null && blance.length()>0){
                                    tv_balance.setText("￥"+blance);
                                }
                            }
                        }
                    } else {
                        // On any other code, the message comes from data.error; if either key is
                        // missing or data is not an object, a JSONException is thrown, caught
                        // below, and only logged.
                        String data = obj.getString("data");
                        JSONObject json1 = new JSONObject(data);
                        String error = json1.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message when there is one, otherwise the message string
                // that the callback received.
                if (e!=null){
                    ToastUtils.showShortToast(e.getMessage());
                }else{
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

}
