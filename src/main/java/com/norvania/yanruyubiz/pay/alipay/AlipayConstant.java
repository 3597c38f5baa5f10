/*
 * Starts an Alipay payment on a background thread and handles the outcome in a Handler. The
 * handler first closes any purchase or payment screens still held in their static finish fields,
 * then parses the result string. On status 9000 it navigates or signals completion according to
 * getQufen of the last Alipay passed in. Other statuses report "error" to the web plugin callback
 * when one is set and show a pending or failure toast. The Handler is built with the no-argument
 * constructor, so it binds to the Looper of the thread that creates this object, which must
 * therefore have one.
 */
package com.norvania.yanruyubiz.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Result;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.PayMethodActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.level.LevelDeatilActivity;
import com.norvania.yanruyubiz.activity.train.MyRechargeActivity;
import com.norvania.yanruyubiz.activity.train.Pay1Activity;
import com.norvania.yanruyubiz.activity.train.PaySureActivity;
import com.norvania.yanruyubiz.activity.train.RechargeSuccessActivity;
import com.norvania.yanruyubiz.activity.train.videoPaySureActivity;
import com.norvania.yanruyubiz.base.CApplication;

import org.apache.cordova.htmlnavigation.PayPlugin;

public class AlipayConstant {
    /**
     * What tags messages posted from the pay thread so handleMessage can tell them apart;
     * SDK_CHECK_FLAG messages only have their obj shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private Alipay alipay;  //支付数据
    private Activity context;  //上下文参数

    public AlipayConstant(Activity context) {
        this.context = context;
        alipay = new Alipay();
    }

    /**
     * 调起支付宝支付订单
     */
    public void alipypay(Alipay alipays) {
        // Storing the argument in the field is what lets the handler later read getQufen and the
        // order details. A second call before the first result arrives overwrites it, so the
        // handler would branch on the newer order.
        alipay = alipays;
        final String payInfo = alipay.getPayInfo();  //获取到后台获取的支付参数
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // This local PayTask shadows the alipay field only inside run. pay blocks until
                // the Alipay flow returns, which is why it runs on its own thread rather than the
                // one owning mHandler.
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo, true); //调用支付接口

                // The raw result string travels back in obj; parsing waits until the handler runs
                // on its own thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Used only for getLvPay below; a non-empty value makes the "2" and "0"
                    // branches finish the current activity instead of opening a result screen.
                    CApplication cApplication = new CApplication();
                    // Each screen that has left itself in its static finish field is closed before
                    // the result is read. These screens therefore close on success, pending and
                    // failure alike.
                    if (OrderDetailActivity.finish != null) {
                        OrderDetailActivity.finish.finish();
                    }
                    if (PayMethodActivity.finish != null) {
                        PayMethodActivity.finish.finish();
                    }
                    if (OrderSureActivity.finish != null) {
                        OrderSureActivity.finish.finish();
                    }
                    if (AllOrdersActivity.finish != null) {
                        AllOrdersActivity.finish.finish();
                    }
                    if (OrderDetailActivity.finish != null) {
                        OrderDetailActivity.finish.finish();
                    }
                    if (videoPaySureActivity.finish != null) {
                        videoPaySureActivity.finish.finish();
                    }
                    if (PaySureActivity.finish != null) {
                        PaySureActivity.finish.finish();
                    }
                    if (MyRechargeActivity.finish != null) {
                        MyRechargeActivity.finish.finish();
                    }
                    if (Pay1Activity.finish != null) {
                        Pay1Activity.finish.finish();
                    }
                    if (LevelDeatilActivity.finish != null) {
                        LevelDeatilActivity.finish.finish();
                    }
                    // Result splits the SDK string into fields; only resultStatus decides the
                    // branch taken below.
                    Result payResult = new Result((String) msg.obj);
                    String resultInfo = payResult.result;// 同步返回需要验证的信息
                    String resultStatus = payResult.resultStatus;// 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Branches on getQufen, which must be non-null here because equals is
                        // called on it. "2" opens RechargeSuccessActivity with order number,
                        // price, method and type. "0" opens OrderDetailActivity with the order id,
                        // and "1" opens Pay1Activity with the item details. "h5" answers the web
                        // plugin; any other value gets only the toast.
                        if (alipay.getQufen().equals("2")) {
                            if (!TextUtils.isEmpty(cApplication.getLvPay())) {
                                context.finish();
                            } else {
                                Intent intent = new Intent(context, RechargeSuccessActivity.class);
                                intent.putExtra("oederNo", alipay.getOrderNo());
                                intent.putExtra("money", alipay.getPayPrice());
                                intent.putExtra("pay", "ALIPAY");
                                intent.putExtra("type", alipay.getPaytype());
                                context.startActivity(intent);
                            }
                        } else if (alipay.getQufen().equals("0")) {
                            if (!TextUtils.isEmpty(cApplication.getLvPay())) {
                                context.finish();
                            } else {
                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                intent.putExtra("orderId", alipay.getOrderNo());
                                intent.putExtra("zhifu", "00");
                                context.startActivity(intent);
                            }
                        } else if (alipay.getQufen().equals("1")) {
                            context.startActivity(new Intent(context, Pay1Activity.class)
                                    .putExtra("name", alipay.getCname())
                                    .putExtra("img", alipay.getCimgurl())
                                    .putExtra("price", alipay.getCprice())
                                    .putExtra("id", alipay.getCid())
                                    .putExtra("num", alipay.getCnum())
                                    .putExtra("type", "1"));
                        } else if (alipay.getQufen().equals("h5")) {
                            // Reports "success" through the plugin's stored callback so the web
                            // page learns the outcome.
                            PayPlugin.callbackContext.success("success");
                        }
                        // Shown for every 9000 status, including the branches that just finish the
                        // current activity.
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every non-success status reports "error" to the web plugin, whatever
                        // getQufen holds, once a web page has paid (before that it has no callback).
                        if (PayPlugin.callbackContext != null) PayPlugin.callbackContext.success("error");
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows whatever obj holds, concatenated after the fixed prefix.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
