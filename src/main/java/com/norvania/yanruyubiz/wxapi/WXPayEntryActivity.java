/*
 * Receives the WeChat Pay result for the app. onCreate creates the WeChat API object and hands it
 * the launch intent, and the SDK then calls onResp with the payment outcome. onResp first closes
 * every purchase or recharge screen held in the static finish fields of the payment activities. On
 * success it picks a follow-up screen or an H5 callback from the mode string on CApplication. On
 * cancel or failure it reports "error" to the H5 plugin and closes.
 */
package com.norvania.yanruyubiz.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.PayMethodActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.level.LevelDeatilActivity;
import com.norvania.yanruyubiz.activity.train.MyRechargeActivity;
import com.norvania.yanruyubiz.activity.train.Pay1Activity;
import com.norvania.yanruyubiz.activity.train.PaySActivity;
import com.norvania.yanruyubiz.activity.train.PaySureActivity;
import com.norvania.yanruyubiz.activity.train.RechargeSuccessActivity;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.htmlnavigation.PayPlugin;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    CApplication app;
    SharedPreferences sharepre;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        app = (CApplication) getApplication();
        sharepre = getSharedPreferences("UserConfig", MODE_PRIVATE);
        editor = sharepre.edit();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent parses the callback intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance receives the next payment result through onNewIntent; without this
        // call that result would never reach onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started by WeChat are accepted and ignored; only responses are acted on here.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Each static reference is null-checked because its screen may not be open. This block
        // runs for every errCode, so the checkout screens are closed on both success and failure.
        if (PayMethodActivity.finish!=null){
            PayMethodActivity.finish.finish();
        }
        if (OrderSureActivity.finish!=null){
            OrderSureActivity.finish.finish();
        }
        if (AllOrdersActivity.finish!=null){
            AllOrdersActivity.finish.finish();
        }
        if (OrderDetailActivity.finish!=null){
            OrderDetailActivity.finish.finish();
        }
        if (PaySureActivity.finish != null) {
            PaySureActivity.finish.finish();
        }
        if(MyRechargeActivity.finish != null) {
            MyRechargeActivity.finish.finish();
        }
        if(LevelDeatilActivity.finish != null) {
            LevelDeatilActivity.finish.finish();
        }
        if (PaySActivity.finish!=null){
            PaySActivity.finish.finish();
        }
        if (Pay1Activity.finish != null){
            Pay1Activity.finish.finish();
        }
        // ERR_OK means paid; ERR_USER_CANCEL, ERR_AUTH_DENIED and ERR_COMM each report a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // finish only marks this activity to close after the method returns, so the toast
                // and the startActivity calls below still run.
                finish();
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                // The mode string on CApplication picks the follow-up: "1" opens Pay1Activity with
                // the item data held there, "0" opens an order detail, "2" a recharge success
                // screen, and "h5" answers the web callback. Any other value just closes this
                // screen.
                if (app.getQufen().equals("1")) {
                    startActivity(new Intent(this, Pay1Activity.class)
                            .putExtra("name", app.getName())
                            .putExtra("img", app.getImgurl())
                            .putExtra("price", app.getCPrice())
                            .putExtra("id", app.getCid())
                            .putExtra("num", app.getNum())
                            .putExtra("type", "1"));
                } else if (app.getQufen().equals("0")) {
                    // A non-empty getLvPay value means no follow-up screen is opened; this finish
                    // repeats the earlier call, so the branch simply ends.
                    if (!TextUtils.isEmpty(app.getLvPay())){
                        finish();
                    }else {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("orderId", app.getOrderNo());
                        // The order number goes to OrderDetailActivity together with "zhifu" set
                        // to "00".
                        intent.putExtra("zhifu", "00");
                        startActivity(intent);
                    }
                } else if (app.getQufen().equals("2")) {
                    if (!TextUtils.isEmpty(app.getLvPay())){
                        finish();
                    }else {
                        Intent intent = new Intent(this, RechargeSuccessActivity.class);
                        // Extra keys must match the reader's spelling exactly, including
                        // "oederNo"; "pay" marks the channel as WECHAT.
                        intent.putExtra("oederNo",app.getOrderNo());
                        intent. putExtra("money",app.getPrice());
                        intent.putExtra("type",app.getPaytype());
                        intent.putExtra("pay","WECHAT");
                        startActivity(intent);
                    }

                }else if (app.getQufen().equals("h5")){
                    // Success is sent through the Cordova callback context held in PayPlugin, so
                    // the web page receives "success".
                    PayPlugin.callbackContext.success("success");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Failures reach the web page as "error" through the same callback, and only when
                // a callback context exists.
                if (PayPlugin.callbackContext != null) PayPlugin.callbackContext.success("error");
                finish();
                Toast.makeText(this, "用户取消支付", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (PayPlugin.callbackContext != null) PayPlugin.callbackContext.success("error");
                finish();
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                if (PayPlugin.callbackContext != null) PayPlugin.callbackContext.success("error");
                finish();
                Toast.makeText(this, "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。", Toast.LENGTH_LONG).show();
                break;
            default:
                // Any other code neither finishes nor shows a toast, so the pay_result screen
                // stays visible.
                break;
        }
    }
}
