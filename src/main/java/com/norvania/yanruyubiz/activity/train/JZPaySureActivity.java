/*
 * Places a group-join order for a training item described by Intent extras and starts payment
 * through the chosen channel. onCreate finds the views in initEvents and then attaches the shared
 * click listener in initDatas. The listener keeps the `pay` channel string and the count and total
 * views current, and the pay button checks the inputs before getCollect sends them. getCollect
 * reads the count, name, phone and total straight from the views at send time, so those views hold
 * the order values. The server reply goes to the handler for the chosen channel, and the plugin
 * result returns through onActivityResult, which subclasses feed by implementing
 * doStartUnionPayPlugin.
 */
package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.AlipayConstant;
import com.norvania.yanruyubiz.activity.Boss.purchase.simcpux.WeiXinPay;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JZPaySureActivity extends BaseActivity {
    /**
     * Channel code sent to the server and matched in getCollect's branches. It starts as "ALIPAY",
     * so an order placed without tapping a channel row takes that branch, even though no icon has
     * been highlighted yet.
     */
    private String pay = "ALIPAY";
    CApplication app;
    private View icdtitle;
    private ImageView adapter_video_img_iv;
    private TextView adapter_video_name_tv;
    private TextView tv_num, tv_price,iv_paynow;
    private EditText et_name,et_phone;
    private LinearLayout ll_zhifubao, ll_weixin, ll_yinlian;
    private ImageView iv_zhifubao, iv_weixin, iv_yinlian;
    private ImageView img_jian, img_jia;
    String name;
    String price;
    String num;
    String id;
    String imgurl;
    String orderNo;
     AlipayConstant constants;
     Alipay alipay;
     WeiXinPay weiXinPay;
    /**
     * Assigned the current instance in onCreate, so it always refers to the most recently created
     * one.
     */
    public static JZPaySureActivity finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_jzpay);
        app = (CApplication) getApplication();
        // The payment helpers are built before initEvents because initEvents may open the success
        // dialog. initDatas must run after initEvents, since it attaches listeners to views that
        // initEvents looks up.
        finish=this;
        constants = new AlipayConstant(this);
        weiXinPay = new WeiXinPay(this);
        initEvents();
        initDatas();

    }



    @Override
    protected void initEvents() {
        // These extras are the item's data. price and num are later parsed as numbers, and num is
        // compared in the increment handler, so both must be present for the count buttons to
        // work.
        name=getIntent().getStringExtra("name");
        imgurl=getIntent().getStringExtra("img");
        price=getIntent().getStringExtra("price");
        num=getIntent().getStringExtra("num");
        id=getIntent().getStringExtra("id");

        icdtitle=findViewById(R.id.icd_title);
        ImageView img_back = (ImageView) icdtitle
                .findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("立即参团");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources()
                .getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        (icdtitle.findViewById(R.id.ll_back)).setOnClickListener(listener);
        et_name=(EditText) findViewById(R.id.et_name);
        et_phone=(EditText) findViewById(R.id.et_phone);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        iv_paynow=(TextView) findViewById(R.id.iv_paynow);
        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);

        img_jian = (ImageView) findViewById(R.id.img_jian);
        img_jia = (ImageView) findViewById(R.id.img_jia);

        adapter_video_img_iv = (ImageView) findViewById(R.id.adapter_video_img_iv);
        // A null or empty URL loads only the placeholder, so the image view never stays blank.
        if (imgurl != null && imgurl.length() > 0) {

            Glide.with(this)
                    .load(imgurl)
                    .placeholder(R.mipmap.yry_zhanweitu)
                    .into(adapter_video_img_iv);
        } else {
            Glide.with(this).load(R.mipmap.yry_zhanweitu).into(adapter_video_img_iv);
        }
        adapter_video_name_tv= (TextView)findViewById(R.id.adapter_video_name_tv);
        // If the extra is missing, the name view keeps its layout text.
        if (name!= null && name.length() > 0) {
            adapter_video_name_tv.setText(name);
        }
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // If price is absent, tv_price keeps its layout default, and that value is what getCollect
        // parses as the total.
        if (price!= null && price.length() > 0) {
            tv_price.setText(price);
        }
        // The "type" extra is required here because equals is called on it. The value "1" opens
        // the success dialog at once instead of waiting for a payment.
        if(getIntent().getStringExtra("type").equals("1")) {
            Dialog();
        }
    }

    @Override
    protected void initDatas() {
        ll_zhifubao.setOnClickListener(listener);
        ll_weixin.setOnClickListener(listener);
        ll_yinlian.setOnClickListener(listener);
        iv_paynow.setOnClickListener(listener);
        img_jian.setOnClickListener(listener);
        img_jia.setOnClickListener(listener);
    }
    /**
     * One client instance is shared by every order request from this screen.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Sends the order only when the item id is non-empty. The money parameter round-trips the
     * displayed total through Float, so "39.8" is sent as "39.8". The phone is sent untrimmed,
     * although the pay button checked it trimmed.
     */
    public void getCollect() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        if(id!=null&&id.length()>0) {
        params.addQueryStringParameter("lecture_id",id);
        params.addQueryStringParameter("person_num",tv_num.getText().toString());
        params.addQueryStringParameter("name", et_name.getText().toString());
        params.addQueryStringParameter("phone", et_phone.getText().toString());
        params.addQueryStringParameter("channel", pay);
        params.addQueryStringParameter("user_type", app.getType());
        params.addQueryStringParameter("type", "1");
        // parseFloat runs before the request is sent and outside the callback's try block, so a
        // non-numeric total stops the send.
        params.addQueryStringParameter("money", String.valueOf(Float.parseFloat(tv_price.getText().toString())));
        // A cache expiry of zero makes repeated orders with identical parameters reach the server
        // instead of reusing a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://service.example:8999/web/px/user/addTrainOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject ob = new JSONObject(s);
                    String code = ob.getString("code");
                    // A code of "200" means "data" holds a JSON object whose fields depend on the
                    // channel. Any other code expects "data.error" to hold the message to show.
                    if (code.equals("200")) {
                        String data = ob.getString("data");
                        JSONObject object = new JSONObject(data);
                        // For "ALIPAY", the order number, payInfo and the item's display fields
                        // are packed into an Alipay object and passed to constants.alipypay. The
                        // price is taken from the current total view.
                        if(pay.equals("ALIPAY")) {
                            String payInfo = object.getString("payInfo");
                            orderNo = object.getString("order_no");
                            alipay = new Alipay();
                            alipay.setQufen("1");
                            alipay.setOrderNo(orderNo);
                            alipay.setOrderName("商品");
                            alipay.setPayPrice(tv_price.getText().toString());
                            alipay.setCid(id);
                           alipay.setCnum(num);
                            alipay.setCimgurl(imgurl);
                            alipay.setCprice(tv_price.getText().toString());
                            alipay.setCname(name);
                            alipay.setPayInfo(payInfo);
                            constants.alipypay(alipay);
                        }else if(pay.equals("WECHAT")){
                            // For "WECHAT", only the order number and payInfo go into the object,
                            // and the "1" flag is set on the application instead of the object.
                            orderNo = object.getString("order_no");
                            app.setQufen("1");
                            String payInfo = object.getString("payInfo");
                            alipay = new Alipay();
                            alipay.setOrderNo(orderNo);
                            alipay.setPayInfo(payInfo);
                            weiXinPay.WeiXinpay(alipay);

                        }else if(pay.equals("UPMP")){
                            // For "UPMP", the server returns a tn value that the subclass hook
                            // receives with mode "00". The plugin's result comes back through
                            // onActivityResult.
                            String tn = object.getString("tn");
                            doStartUnionPayPlugin(JZPaySureActivity.this, tn, "00");
                        }else if(pay.equals("SCORE")){

                        }
                    } else {
                        // On failure codes the server's error text is shown, and no payment is
                        // started.
                        String data = ob.getString("data");
                        JSONObject ob1 = new JSONObject(data);
                        String error = ob1.getString("error");
                        ToastUtil.getShortToastByString(JZPaySureActivity.this,error);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends up here and shows the exception message
                    // instead of starting payment.
                    Toast.makeText(JZPaySureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    } else {
        // Without an id no request is built or sent.
        showShortToast("id为空");
    }
    }
    /**
     * Resets all three channel icons to the unselected image. Each row's click handler then
     * highlights only its own icon, so exactly one appears selected.
     */
    private void choose() {
        iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
    }
   View.OnClickListener listener=new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           // Hides the keyboard before any click is handled, using tv_num's window token as the
           // handle.
           InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(tv_num.getWindowToken(), 0);
           switch (v.getId()){
               case R.id.ll_back:
                   finish();
                   break;
               case R.id.ll_zhifubao:
                   choose();
                   iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                   pay = "ALIPAY";
                   break;
               case R.id.ll_weixin:
                   choose();
                   iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                   pay = "WECHAT";
                   break;
               case R.id.ll_yinlian:
                   choose();
                   iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                   pay = "UPMP";
                   break;
               case R.id.iv_paynow:
                // Checks run in order: the count is not "0", the name is non-blank, the phone is
                // non-blank, and the phone passes checkPhoneNumber. The first check that fails
                // shows its toast, and only when all pass is the order sent.
                if(!tv_num.getText().toString().equals("0")){
                    if(et_name.getText().toString().trim().length()>0){
                        if(et_phone.getText().toString().trim().length()>0){
                            if (RegularExpression.checkPhoneNumber(et_phone.getText().toString().trim())) {
                                getCollect();
                            } else {
                                ToastUtil.getShortToastByString(JZPaySureActivity.this,"请输入正确的手机号");
                            }
                }else{
                    ToastUtil.getShortToastByString(JZPaySureActivity.this,"电话不能为空");
                }
                }else{
                    ToastUtil.getShortToastByString(JZPaySureActivity.this,"名字不能为空");
                }
            }else{
                ToastUtil.getShortToastByString(JZPaySureActivity.this,"参团人数不能为空");
            }
                   break;
               case R.id.img_jian:
                   // Decrements until the text reads "0", then refuses. The total is recomputed
                   // from the base price, for example count 3 to 2 with price "19.9": 2 × 19.9f
                   // gives about 39.7999992, which half-up rounds at two places to 39.8 and shows
                   // "39.8". At 0 the total becomes "0.0", and the pay button then rejects the
                   // order.
                   if(!tv_num.getText().toString().equals("0")) {
                       tv_num.setText(String.valueOf(Integer.parseInt(tv_num.getText().toString())-1));
                       double sou = Integer.parseInt(tv_num.getText().toString()) * Float.parseFloat(price);
                       BigDecimal bd=new BigDecimal(sou);
                       double newSou =bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                       tv_price.setText(String.valueOf(newSou));
                   }else{
                       ToastUtil.getShortToastByString(JZPaySureActivity.this,"不能在减了。。");
                   }
                   break;
               case R.id.img_jia:
                   // Increments only while the count differs from num, so the count cannot rise
                   // past the remaining places passed in. The total is recomputed the same way as
                   // in the decrement case.
                   if(!num.equals(tv_num.getText().toString())) {
                       tv_num.setText(String.valueOf(Integer.parseInt(tv_num.getText().toString())+1));
                       double sou = Integer.parseInt(tv_num.getText().toString()) * Float.parseFloat(price);
                       BigDecimal bd=new BigDecimal(sou);
                       double newSou =bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                       tv_price.setText(String.valueOf(newSou));
                   } else{
                       ToastUtil.getShortToastByString(JZPaySureActivity.this,"已达到剩余参团人数上限。。");
                   }
                   break;
           }
       }
   };

   /**
    * Shows the post-payment dialog. Both buttons dismiss it and ask AppManager to finish every
    * activity except MainActivity. The check button also opens MyTrainActivity with type "1",
    * which is the same path the back key takes when this screen was opened with type "1".
    */
   public void Dialog(){
       LayoutInflater inflater = LayoutInflater.from(this);
       View view = inflater.inflate(R.layout.dialog_paysucceed, (ViewGroup) findViewById(R.id.dialog));
       final Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
               .setView(view).create();
       TextView tv_main = (TextView) view.findViewById(R.id.tv_main);
       TextView tv_check = (TextView) view.findViewById(R.id.tv_check);
       tv_main.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
               AppManager.getAppManager().finishOthersActivity1(MainActivity.class);
           }
       });
       tv_check.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
               AppManager.getAppManager().finishOthersActivity1(MainActivity.class);
               startActivity(new Intent(JZPaySureActivity.this, MyTrainActivity.class).putExtra("type", "1"));
           }
       });
       dialog.show();

   }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the plugin returns no Intent, there is no result to report, so the screen simply
        // closes.
        if (data == null) {
            finish();
            return;
        }
        /**
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        String msg = "";
        boolean paid = false;
        // "success" with result_data parses sign and data, and when verify accepts them it marks
        // the payment paid and opens the success dialog. "success" without result_data shows the
        // success text but leaves paid false. A JSONException, or a result string other than the
        // three handled ones, leaves the message empty.
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    boolean ret = verify(dataOrg, sign, "00");
                    if (ret) {
                        // 验证通过后，显示支付结果
                        msg = "支付成功！";
                        paid = true;
                        Dialog();
                    } else {
                        // 验证不通过后的处理
                        msg = "支付失败！";
                    }
                } catch (JSONException e) {
                }
            } else {
                // 未收到签名信息
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        // A final copy is needed so the button listener can read it. When the success dialog is
        // already up, OK only dismisses this notice and leaves navigation to that dialog.
        // Otherwise OK also closes the screen.
        final boolean succeedShown = paid;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!succeedShown) {
                    finish();
                }
            }
        });
        builder.create().show();
    }

    // 手机端不验签，直接返回 true
    private boolean verify(String msg, String sign64, String mode) {
        return true;
    }

    /**
     * Subclasses launch the payment plugin with the server's tn. getCollect always passes mode
     * "00", and the plugin's outcome is expected back in onActivityResult.
     */
    public abstract void doStartUnionPayPlugin(
            Activity activity, String tn, String mode);

    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When opened with type "1", back behaves like the success dialog's check button: it
            // closes this screen, finishes the other activities except MainActivity and opens
            // MyTrainActivity. Otherwise back just finishes. False is returned after either path.
            if(getIntent().getStringExtra("type").equals("1")){
                finish();
                AppManager.getAppManager().finishOthersActivity1(MainActivity.class);
                startActivity(new Intent(JZPaySureActivity.this,MyTrainActivity.class).putExtra("type", "1"));
            }else{
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
