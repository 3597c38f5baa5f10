/*
 * Records a stock-in or stock-out quantity for one goods item and submits it to the server.
 * onCreate binds the views, wires the listeners, then reads the "stock" and "id" intent extras.
 * The two tabs set type ("0" in, "1" out) and reset the quantity to "0". The minus and plus
 * buttons step the quantity text, and in out mode plus stops below the current stock. Submit
 * validates the amount and calls sendRequest, whose GET reply either broadcasts
 * "refresh_goodsDetail" and closes the screen or shows the server's error. The shared flag decides
 * whether the quantity field's TextWatcher clears leading-zero input.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改库存
 */
public class RevampStockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tv_in and tv_out are the tab labels, and tv_in1 and tv_out1 are their indicator bars, which
     * listener recolours together with the labels.
     */
    private TextView tv_in, tv_in1, tv_out, tv_out1, tv_currentStock;
    private EditText tv_num;
    private ImageView iv_jian, iv_jia, iv_submit;
    /**
     * One client is kept for the activity and reused by each submit.
     */
    private HttpUtils utils = new HttpUtils();
    /**
     * "0" means stock in and "1" means stock out. The value is sent as the type parameter and also
     * chooses the plus-button cap, the submit rule and the success toast.
     */
    private String type = "0";
    /**
     * The tabs set it to false. The plus and minus buttons, or the first tap on the field, set it
     * to true, which arms the zero check in the watcher.
     */
    private boolean flag = false;//主要是实现点击加减号和输入框时输入不同的效果
    /**
     * Re-parsed from the field text before every step or submit, so it mirrors what is shown.
     */
    private int stockChangeAmount = 0;//入库或出库的数量
    /**
     * Parsed from tv_currentStock, which holds the "stock" extra. Integer.parseInt throws if that
     * text is not a plain integer.
     */
    private int currentStockValue;//当前库存
    private String id = "";//商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_change_layout);
        // Order matters: initEvents and initDatas use the view fields that initView assigns.
        initView();
        initEvents();
        initDatas();
    }


    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("修改库存");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        tv_in = (TextView) findViewById(R.id.stock_change_in_tv);
        tv_in1 = (TextView) findViewById(R.id.stock_change_in_tv1);
        tv_out = (TextView) findViewById(R.id.stock_change_out_tv);
        tv_out1 = (TextView) findViewById(R.id.stock_change_out_tv1);
        tv_currentStock = (TextView) findViewById(R.id.stock_change_stock_tv);
        tv_num = (EditText) findViewById(R.id.stock_change_num_et);
        iv_jian = (ImageView) findViewById(R.id.stock_change_jian_iv);
        iv_jia = (ImageView) findViewById(R.id.stock_change_jia_iv);
        iv_submit = (ImageView) findViewById(R.id.stock_change_submit_iv);
        // Moves the cursor to the end of the initial quantity text.
        tv_num.setSelection(tv_num.getText().length());
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_in.setOnClickListener(listener);
        tv_out.setOnClickListener(listener);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        tv_num.setOnClickListener(this);

    }

    /**
     * Tab handler. It first resets both tabs to the neutral colour and then highlights only the
     * clicked one. It clears flag before writing "0", so that setText does not trigger the
     * watcher's clearing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_in.setTextColor(getResources().getColor(R.color.content_font));
            tv_in1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_out.setTextColor(getResources().getColor(R.color.content_font));
            tv_out1.setBackgroundColor(getResources().getColor(R.color.white));
            switch (v.getId()) {
                case R.id.stock_change_in_tv:
                    flag = false;
                    tv_num.setText("0");
                    tv_in.setTextColor(getResources().getColor(R.color.home_title));
                    tv_in1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "0";
                    break;
                case R.id.stock_change_out_tv:
                    flag = false;
                    tv_num.setText("0");
                    tv_out.setTextColor(getResources().getColor(R.color.home_title));
                    tv_out1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "1";
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * Registers a TextWatcher on the quantity field that acts only while flag is true.
     */
    public void click() {
        tv_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (flag) {

                    // For example, typing "05" or stepping down to "0" gives text that starts with
                    // "0", so the field is emptied and a toast asks for a number above zero.
                    if (tv_num.toString().equals("0") || s.toString().startsWith("0")) {
                        tv_num.setText("");
                        ToastUtils.showShortToast("请输入大于0的数");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    protected void initDatas() {
        // Picks up any quantity preset by the layout. An empty field leaves the amount at 0.
        if (tv_num.getText().toString() != null && !tv_num.getText().toString().equals("")) {
            stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
        }
        // The extra is shown as the current stock and is later parsed for the stock-out cap and
        // the submit check.
        if (getIntent().getStringExtra("stock") != null) {
            tv_currentStock.setText(getIntent().getStringExtra("stock"));
        }
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(this);
                finish();
                break;
            case R.id.stock_change_jian_iv:

                // Sets flag before registering the watcher, so the setText below is checked by it.
                flag = true;
                click();
                tv_num.setSelection(tv_num.getText().length());

                // Minus steps down by one. For example "3" becomes "2". At "0" or an empty field
                // only a toast appears. Stepping from "1" writes "0", which the armed watcher then
                // clears to empty.
                if (!"".equals(tv_num.getText().toString()) && tv_num.getText().toString().length() > 0) {
                    stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                    if (stockChangeAmount > 0) {
                        stockChangeAmount--;
                        tv_num.setText("" + stockChangeAmount);

                    } else {
                        ToastUtils.showShortToast("修改后的数值不能低于0");
                    }
                } else {
                    ToastUtils.showShortToast("修改后的数值不能低于0");
                }
                break;
            // The first tap while flag is false empties a "0" or zero-prefixed value so the user
            // can type fresh, then arms the watcher. Later taps do nothing, because flag stays
            // true.
            case R.id.stock_change_num_et:

                if (flag == false) {
                    if (tv_num.getText().toString().equals("0") || tv_num.getText().toString().startsWith("0")) {
                        tv_num.setText("");
                        ToastUtils.showShortToast("请输入大于0的数");
                    }
                    click();
                    flag = true;
                }

                break;
            case R.id.stock_change_jia_iv:

                flag = true;
                click();
                tv_num.setSelection(tv_num.getText().length());
                // Out mode caps the amount strictly below the current stock. With stock 5, "4"
                // becomes "5", and "5" only shows the toast.
                if ("1".equals(type)) {
                    if (!"".equals(tv_num.getText().toString()) && tv_num.getText().toString().length() > 0) {
                        stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                        currentStockValue = Integer.parseInt(tv_currentStock.getText().toString());
                        if (stockChangeAmount < currentStockValue) {
                            stockChangeAmount++;
                            tv_num.setText("" + stockChangeAmount);
                        } else {
                            ToastUtils.showShortToast("修改后的数值不能超过库存");
                        }
                    } else {
                        // An empty field starts the count at "1". The cap is then checked against
                        // that 1, and the field keeps "1" either way.
                        tv_num.setText("1");
                        stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                        currentStockValue = Integer.parseInt(tv_currentStock.getText().toString());
                        if (stockChangeAmount < currentStockValue) {
                            tv_num.setText("" + stockChangeAmount);
                        } else {
                            ToastUtils.showShortToast("修改后的数值不能超过库存");
                        }
                    }
                } else if ("0".equals(type)) {
                    tv_num.setSelection(tv_num.getText().length());
                    if (!"".equals(tv_num.getText().toString()) && tv_num.getText().toString().length() > 0) {
                        stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                        stockChangeAmount++;
                        tv_num.setText("" + stockChangeAmount);
                    } else {
                        tv_num.setText("1");
                        stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                        tv_num.setText("" + stockChangeAmount);
                    }

                }

                break;

            case R.id.stock_change_submit_iv:
                // Resets the amount so that an empty field fails the check below.
                // currentStockValue is parsed only when there is text.
                stockChangeAmount = 0;
                if (tv_num.getText().toString() != null && !tv_num.getText().toString().equals("")) {
                    stockChangeAmount = Integer.parseInt(tv_num.getText().toString());
                    currentStockValue = Integer.parseInt(tv_currentStock.getText().toString());
                }
                // Submission needs a positive amount and, for stock out, an amount strictly below
                // the current stock. With stock 10, out 9 is sent and out 10 is rejected, while in
                // mode accepts any positive amount.
                if ((stockChangeAmount != 0 && stockChangeAmount > 0)
                        && ("0".equals(type) || stockChangeAmount < currentStockValue)) {
                    sendRequest();
                } else {
                    ToastUtils.showShortToast("请修改库存值");
                }

                break;
        }
    }

    /**
     * Builds the GET query. The stock parameter carries the change quantity from the field, and
     * type gives the direction.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("stock", tv_num.getText().toString());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type+"");
        params.addQueryStringParameter("u", "1");
        // A zero cache expiry makes each submit reach the server, so a repeated identical GET is
        // not answered from the xUtils response cache.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/updateStock.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String code;
                JSONObject object;
                try {
                    String str = responseInfo.result;
                    object = new JSONObject(str);
                    code = object.getString("code");
                    // On code "200" the code toasts by type, broadcasts "refresh_goodsDetail" so
                    // that registered receivers can reload, and closes this screen.
                    if ("200".equals(code)) {
                        if (type.equals("1")) {
                            ToastUtils.showShortToast("出库成功");
                        } else if (type.equals("0")) {
                            ToastUtils.showShortToast("入库成功");
                        }
                        sendBroadcast(new Intent("refresh_goodsDetail"));
                        finish();
                    } else {
                        // Any other code carries its message under "error" inside "data", which is
                        // itself parsed as a JSON string. A reply without these keys falls to the
                        // catch and shows the exception message.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String error = object1.getString("error");
                        ToastUtils.showShortToast(error);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows the exception message, or the callback's message
                // string when no exception is given.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }

            }
        });
    }
}
