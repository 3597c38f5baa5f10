/*
 * Runs an Alipay payment described by an Alipay object and handles its result on the main thread.
 * alipypay takes the order info string, calls PayTask.pay on a new thread and posts the raw result
 * to mHandler as an SDK_PAY_FLAG message. The handler first finishes every payment-related screen
 * that has published itself in a static finish field. It then opens follow-up screens according to
 * getQufen, parses the result with Result and shows a toast for each status. The Activity passed
 * in is both the PayTask context and the starter of follow-up screens.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.PayMethodActivity;
import com.norvania.yanruyubiz.activity.train.MyRechargeActivity;
import com.norvania.yanruyubiz.activity.train.Pay1Activity;
import com.norvania.yanruyubiz.activity.train.PaySureActivity;
import com.norvania.yanruyubiz.activity.train.RechargeSuccessActivity;
import com.norvania.yanruyubiz.activity.train.YanbiRechargeActivity;
import com.norvania.yanruyubiz.activity.train.videoPaySureActivity;

public class AlipayConstant {
    /**
     * Message codes for mHandler; this class only ever sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private Activity context;
    public AlipayConstant(Activity context) {
        this.context = context;
        // The field is non-null from the start, before alipypay replaces it.
        alipay = new Alipay();
    }

    private Alipay alipay;

    /**
     * The object is stored because the handler reads its qufen, order number and prices later,
     * after pay returns. A second call before the first result arrives replaces it.
     */
    public void alipypay(Alipay alipays) {
        alipay=alipays;

        String payInfo = alipay.getPayInfo();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs on its own
                // thread; true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this object, so the Toasts
     * and startActivity calls run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // Each finish field is null when its screen is not open. All of them are
                    // closed before the status is checked, so they close whether or not the
                    // payment succeeded.
                    if(PayMethodActivity.finish!=null){
                        PayMethodActivity.finish.finish();
                    }
                    if(OrderSureActivity.finish!=null){
                        OrderSureActivity.finish.finish();
                    }
                    if(AllOrdersActivity.finish!=null){
                        AllOrdersActivity.finish.finish();
                    }
                    if(OrderDetailActivity.finish!=null){
                        OrderDetailActivity.finish.finish();
                    }

                    if(videoPaySureActivity.finish!=null){
                        videoPaySureActivity.finish.finish();
                    }

                    if(PaySureActivity.finish!=null){
                        PaySureActivity.finish.finish();
                    }

                    if(MyRechargeActivity.finish!=null){
                        MyRechargeActivity.finish.finish();
                    }

                    if(YanbiRechargeActivity.finish!=null){
                        YanbiRechargeActivity.finish.finish();
                    }
                    if(Pay1Activity. finish!=null){
                        Pay1Activity. finish.finish();
                    }

                    // qufen "0" opens OrderDetailActivity with zhifu "00" whatever the result
                    // status is. "1" does nothing at this point and is handled only after a
                    // success below.
                    if(alipay.getQufen().equals("0")){
                        Intent intent=new Intent(context,OrderDetailActivity.class);
                        intent.putExtra("orderId",alipay.getOrderNo());
                        intent.putExtra("zhifu","00");
                        context.startActivity(intent);
                    }else  if(alipay.getQufen().equals("1")){


                    }
                    // Result splits the raw SDK string into the status and result fields read
                    // below.
                    Result payResult = new Result((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.result;// 同步返回需要验证的信息
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        if(alipay.getQufen().equals("2")){

                            // qufen "2" on success opens RechargeSuccessActivity with the order
                            // number under the key "oederNo", plus the paid amount and pay type;
                            // the receiver must read the order number by that exact key.
                            Intent intent=new Intent(context,RechargeSuccessActivity.class);
                            intent.putExtra("oederNo",alipay.getOrderNo());
                            intent.putExtra("money",alipay.getPayPrice());
                            intent.putExtra("pay","ALIPAY");
                            intent.putExtra("type",alipay.getPaytype());
                            context.startActivity(intent);

                        }else if(alipay.getQufen().equals("1")){
                            // qufen "1" on success opens Pay1Activity with the Alipay object's
                            // c-prefixed values and type "1".
                            context.startActivity(new Intent(context, Pay1Activity.class)
                                    .putExtra("name",alipay.getCname())
                                    .putExtra("img",alipay.getCimgurl())
                                    .putExtra("price",alipay.getCprice())
                                    .putExtra("id",alipay.getCid())
                                    .putExtra("num",alipay.getCnum())
                                    .putExtra("type","1"));
                        }

                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }
                    break;
                }
                // Only shows msg.obj; nothing in this class sends this code.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
