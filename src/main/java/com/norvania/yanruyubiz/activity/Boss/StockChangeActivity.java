/*
 * Stock adjustment screen: the user picks stock in (type "0") or stock out (type "1"), sets a
 * quantity with plus and minus or by typing, and submits it. The current stock and goods id arrive
 * as the extras "stock" and "id" from StockGoodsDetailActivity. Every click first re-reads the
 * quantity field into changeAmount and the shown stock into maxStock, so the buttons work from
 * what is on screen. A successful submit broadcasts "refresh_goodsDetail" so the detail screen
 * reloads, then this screen closes.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

    private TextView tv_in;
    private TextView tv_in1;
    private TextView tv_out;
    private TextView tv_out1;
    private TextView tv_currentStock;
    private EditText et_num;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private ImageView iv_submit;

    private CApplication app;
    private HttpUtils http = new HttpUtils();

    /**
     * Changed only by the tab listener. Plus reads it to decide whether maxStock caps the
     * quantity, and it is sent as-is in the request.
     */
    private String type = "0";//0为入库  1为出库
    /**
     * Copy of the quantity field, refreshed from et_num at the start of each onClick. Typing into
     * the field or a tab reset does not update it until the next click.
     */
    private int changeAmount = 0;//需要改变的库存 数量
    /**
     * Parsed from tv_currentStock on each click. An empty text gives 0, which then blocks any
     * increase in stock-out mode.
     */
    private int maxStock;//最大出库数量
    /**
     * Goods id from the "id" extra. It stays empty when no extra is passed and is then sent empty.
     */
    private String id = "";//商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_change_layout);
        app = (CApplication) getApplication();

        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setText("修改库存");
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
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

        // Puts the cursor after the layout's default text, so typing appends to it.
        et_num.setSelection(et_num.getText().length());
    }

    /**
     * 初始化事件,加载完id后要做的事情
     */
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_in.setOnClickListener(listener);
        tv_out.setOnClickListener(listener);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_submit.setOnClickListener(this);

    }

    /**
     * 初始化数据,初始化进入页面就要加载的数据
     */
    @Override
    protected void initDatas() {
        //初始化输入框数量
        if (et_num.getText().toString() != null && !et_num.getText().toString().equals("")) {
            // Picks up any starting quantity the layout places in the field; otherwise it stays 0.
            changeAmount = Integer.parseInt(et_num.getText().toString());
        }
        //传递过来的id和stock
        if (getIntent().getStringExtra("stock") != null) {
            // Shown as-is; onClick later parses this text as maxStock.
            tv_currentStock.setText(getIntent().getStringExtra("stock"));
        }
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");

        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, back included. When the field is empty a toast is shown, but the
        // switch below still runs with the values kept from the previous click.
        if (et_num.getText().toString() != null && !"".equals(et_num.getText().toString())) {
            changeAmount = Integer.parseInt(et_num.getText().toString());
            String stockText = tv_currentStock.getText().toString();
            maxStock = "".equals(stockText) ? 0 : Integer.parseInt(stockText);
        } else {
            showShortToast("修改后的数值不能为空/低于0");
        }
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                finish();
                break;

            //减
            case R.id.stock_change_jian_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // Minus stops at zero: 1 becomes 0 and the field shows "0", and a further tap only
                // shows the toast.
                if (changeAmount > 0) {
                    changeAmount--;
                    if (changeAmount != 0) {
                        et_num.setText(changeAmount + "");
                    } else {
                        et_num.setText("0");
                    }
                } else {
                    showShortToast("修改后的数值不能低于0");
                }

                break;

            //加
            case R.id.stock_change_jia_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // Stock-in has no upper bound. Stock-out allows an increase only while the value
                // is below the current stock; with stock "5" and the field at 5, plus shows the
                // toast instead.
                if (type.equals("0")) {
                    changeAmount++;
                    et_num.setText(changeAmount + "");
                } else {
                    if (changeAmount < maxStock) {
                        changeAmount++;
                        et_num.setText(changeAmount + "");
                    } else {
                        showShortToast("修改后的数值不能超过库存");
                    }
                }
                break;

            //提交
            case R.id.stock_change_submit_iv:
                InputMethodUtil.hideInput(StockChangeActivity.this);
                // A zero quantity is never submitted, and the toast names the direction according
                // to type.
                if (changeAmount > 0) {
                    if (SystemTool.checkNet(this)) {
                        sendRequest();
                    } else {
                        showShortToast("请检查网络");
                    }
                } else {
                    if (type.equals("0")) {
                        showShortToast("入库数值不能低于0");
                    } else {
                        showShortToast("出库数值不能低于0");
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Tab listener for the in and out labels. It first paints both tabs unselected, then
     * highlights the tapped one, sets type and resets the field to "0", so a quantity entered for
     * one direction is not carried over to the other.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_in.setTextColor(getResources().getColor(R.color.content_font));
            tv_in1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_out.setTextColor(getResources().getColor(R.color.content_font));
            tv_out1.setBackgroundColor(getResources().getColor(R.color.white));

            switch (v.getId()) {
                case R.id.stock_change_out_tv:
                    tv_out.setTextColor(getResources().getColor(R.color.home_title));
                    tv_out1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "1";
                    //初始化为0
                    et_num.setText("0");
                    InputMethodUtil.hideInput(StockChangeActivity.this);
                    break;
                case R.id.stock_change_in_tv:
                    tv_in.setTextColor(getResources().getColor(R.color.home_title));
                    tv_in1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    type = "0";
                    //初始化为0
                    et_num.setText("0");
                    InputMethodUtil.hideInput(StockChangeActivity.this);
                    break;


                default:
                    break;
            }
        }
    };

    private void sendRequest() {
        RequestParams params = new RequestParams();
        // 传入参数
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        // The server gets the field text rather than changeAmount. When the field is non-empty,
        // onClick has just parsed changeAmount from this same text, so the zero check matches what
        // is sent.
        params.addQueryStringParameter("stock", et_num.getText().toString());
        params.addQueryStringParameter("type", type);

        // 关闭缓存
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/updateStock.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            // On code "200", the broadcast lets StockGoodsDetailActivity's
                            // receiver fetch the goods again before this screen closes. Any other
                            // code is expected to carry data.error, whose text is shown.
                            if ("200".equals(code)) {
                                if (type.equals("1")) {
                                    showShortToast("出库成功");
                                } else {
                                    showShortToast("入库成功");
                                }
                                sendBroadcast(new Intent("refresh_goodsDetail"));

                                finish();
                            } else {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject_data = new JSONObject(data);
                                String error = jsonObject_data.getString("error");
                                showShortToast(error);
                            }

                        } catch (JSONException e) {
                            // A reply missing code, data or error ends up here, and the parser's
                            // message is shown.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (error != null) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

}
