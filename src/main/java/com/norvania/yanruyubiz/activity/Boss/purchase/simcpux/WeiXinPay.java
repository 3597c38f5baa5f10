/*
 * Turns the server's pay parameters into a PayReq and sends it through the IWXAPI made in the
 * constructor. The checks run in order: missing pay info, then JSON parsing, then whether WeChat
 * is installed. Each failure shows a toast and stops there, and a false return from sendReq also
 * shows a toast.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase.simcpux;

import android.content.Context;
import android.widget.Toast;

import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：服务端下单返回的 payInfo 是调起支付的参数（JSON：appid、partnerid、prepayid、package、
 * noncestr、timestamp、sign），据此组一个 PayReq 交给微信客户端。支付结果由微信回调 wxapi.WXPayEntryActivity。
 * 没装微信时只提示，不会支付。
 */
public class WeiXinPay {
    private Context context;
    private IWXAPI api;

    public WeiXinPay(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
    }

    public void WeiXinpay(Alipay alipay) {
        PayReq req = new PayReq();
        if (alipay == null || alipay.getPayInfo() == null) {
            Toast.makeText(context, "支付信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(alipay.getPayInfo());
            // appid and package fall back to Constants.APP_ID and "Sign=WXPay". The other five
            // fields are required, and a missing one throws JSONException, which is treated as bad
            // pay info.
            req.appId = json.optString("appid", Constants.APP_ID);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            Toast.makeText(context, "支付信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app is registered with the appId the request carries, just before sending.
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            Toast.makeText(context, "调起微信支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
