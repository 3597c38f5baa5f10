/*
 * Lets the user move an item's stock in or out by a chosen quantity and send that change to the
 * server. onCreate builds the views, wires the listeners, then reads the Intent extras "stock" and
 * "id". The tab listener picks the direction in type, and the plus and minus buttons step the
 * amount held in the number field. Submit sends one GET request. A "200" reply broadcasts
 * "refresh_goodsDetail" and closes the screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StockChangeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_in, tv_in1, tv_out, tv_out1, tv_currentStock;
    private ImageView iv_jia, iv_jian, iv_submit;
    /**
     * One client is reused for every submit; sendRequest sets its cache expiry to 0 before each
     * send.
     */
    private HttpUtils http = new HttpUtils();
    private EditText et_num;
    /**
     * "0" means stock in and "1" means stock out; it stays "0" until a tab is tapped.
     */
    private String type = "0";
    /**
     * changeAmount mirrors the number field and is re-parsed from it at the start of every
     * onClick. currentStock is parsed from the stock label at the same time and caps out-mode
     * increments.
     */
    private int changeAmount = 0, currentStock;//修改库存数量
    private CApplication app;
    /**
     * Stays empty when the launching Intent has no "id" extra, and is sent as-is in the request.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_change_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        // initDatas must run after initView because it reads et_num and tv_currentStock.
        initDatas();
    }

    private void initView() {
        // The title text, back icon and back container all live inside the included layout
        // icd_title, so they are looked up through it.
        TextView tv = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv.setText("修改库存");
        tv.setTextColor(getResources().getColor(R.color.white));
        ImageView img = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img.setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_in = (TextView) findViewById(R.id.stock_change_in_tv);
        tv_in1 = (TextView) findViewById(R.id.stock_change_in_tv1);
        tv_out = (TextView) findViewById(R.id.stock_change_out_tv);
        tv_out1 = (TextView) findViewById(R.id.stock_change_out_tv1);

        tv_currentStock = (TextView) findViewById(R.id.stock_change_stock_tv);
        et_num = (EditText) findViewById(R.id.stock_change_num_et);

        iv_jian = (ImageView) findViewById(R.id.stock_change_jian_iv);
        iv_jia = (ImageView) findViewById(R.id.stock_change_jia_iv);
        iv_submit = (ImageView) findViewById(R.id.stock_change_submit_iv);
        //光标放在最后一位
        et_num.setSelection(et_num.getText().length());
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_in.setOnClickListener(listener);
        tv_out.setOnClickListener(listener);

        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
    }

    protected void initDatas() {
        // Parses the field's initial text only when it is non-empty; otherwise changeAmount keeps
        // its default of 0.
        if (et_num.getText().toString() != null && !et_num.getText().toString().equals("")) {
            changeAmount = Integer.parseInt(et_num.getText().toString());
        }
        if (getIntent().getStringExtra("stock") != null) {
            tv_currentStock.setText(getIntent().getStringExtra("stock"));
        }
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
    }

    /**
     * Handles the in/out tabs. Both tabs are first reset to the unselected colours, so only the
     * tapped one ends up highlighted.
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
                    tv_in.setTextColor(getResources().getColor(R.color.home_title));
                    tv_in1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "0";
                    // Resetting the field to "0" stops an amount chosen in one mode from carrying
                    // into the other. For example, 8 picked for stock in could exceed a current
                    // stock of 5 in out mode.
                    et_num.setText("0");
                    InputMethodUtil.hideInput(StockChangeActivity.this);
                    break;
                case R.id.stock_change_out_tv:
                    tv_out.setTextColor(getResources().getColor(R.color.home_title));
                    tv_out1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "1";
                    et_num.setText("0");
                    InputMethodUtil.hideInput(StockChangeActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the back, minus, plus and submit views, and the parse runs for each of them,
        // back included. If the field is empty, a toast is shown and changeAmount and currentStock
        // keep their earlier values.
        if (et_num.getText().toString() != null && !"".equals(et_num.getText().toString())) {
            changeAmount = Integer.parseInt(et_num.getText().toString());
            String stockText = tv_currentStock.getText().toString();
            // An empty stock label counts as 0, which blocks every out-mode increment.
            currentStock = "".equals(stockText) ? 0 : Integer.parseInt(stockText);
        } else {
            ToastUtils.showShortToast("修改后的数值不能为空/低于0");
        }
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                finish();
                break;
            case R.id.stock_change_jian_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // The amount never goes below 0 through this button; for example, 3 becomes 2, and
                // at 0 only the toast appears.
                if (changeAmount > 0) {
                    changeAmount -= 1;
                    if (changeAmount != 0) {
                        et_num.setText(changeAmount + "");
                    } else {
                        et_num.setText("0");
                    }

                } else {
                    ToastUtils.showShortToast("修改后的数值不能低于0");
                }
                break;
            case R.id.stock_change_jia_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // Stock in has no upper bound. Stock out may only rise while the amount is below
                // currentStock; with a stock of 5, an amount of 5 triggers the toast and stays at
                // 5.
                if (type.equals("0")) {
                    changeAmount += 1;
                    et_num.setText(changeAmount + "");
                } else {
                    if (changeAmount < currentStock) {
                        changeAmount += 1;
                        et_num.setText(changeAmount + "");
                    } else {
                        ToastUtils.showShortToast("修改后的数值不能超过库存");
                    }
                }
                break;
            case R.id.stock_change_submit_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // Only a positive amount is submitted, and only when SystemTool.checkNet reports a
                // connection. Otherwise the toast names the current direction.
                if (changeAmount > 0) {
                    if (SystemTool.checkNet(this)) {
                        sendRequest();
                    } else {
                        ToastUtils.showShortToast("请检查网络");
                    }
                } else {
                    if (type.equals("0")) {
                        ToastUtils.showShortToast("入库数值不能低于0");
                    } else {
                        ToastUtils.showShortToast("出库数值不能低于0");
                    }

                }
                break;
        }
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        // Sends the field text, which equals the changeAmount parsed at the start of this click:
        // the quantity to move, not a new total.
        params.addQueryStringParameter("stock", et_num.getText().toString());
        params.addQueryStringParameter("type", type);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/updateStock.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject jo = new JSONObject(s);
                    // getString throws JSONException if "code" is missing, and the catch below
                    // then shows its message.
                    String code = jo.getString("code");
                    if ("200".equals(code)) {
                        if (type.equals("1")) {
                            ToastUtils.showShortToast("出库成功");
                        } else {
                            ToastUtils.showShortToast("入库成功");
                        }
                        // Tells any receiver registered for this action to reload its goods
                        // details before this screen closes.
                        sendBroadcast(new Intent("refresh_goodsDetail"));
                        finish();
                    } else {
                        // On a non-200 code, "data" holds a JSON text that is parsed a second time
                        // to read its "error" field for the toast.
                        String data = jo.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String error = ob.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message when there is one, otherwise the failure message
                // string passed in.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }
}
