/*
 * Lists the shop's products with their stock, loaded from the server on every onResume and again
 * after each sort or filter change. The shared fields `type` (sort order) and `stock` (filter
 * value) become the request's query parameters. The reply's wares array replaces the contents of
 * `listData`, which the adapter shares, and the adapter is then notified. Tapping a row opens the
 * product-detail screen with that row's id. A slide-in panel takes the stock filter, and the title
 * bar's right icon opens the search screen.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.stock.StockManageAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockManageData;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：掌柜库存管理界面
 */
public class SStockManageActivity extends BaseActivity {
    private TextView tv_lowToHigh, tv_hignToLow;
    private View icdTitle;
    private ImageView iv_cancel, iv_ok;
    private LinearLayout screen_ll, colse_ll;
    private MListView listView;
    private EditText et_num;
    private StockManageAdapter adapter;
    private HttpUtils http = new HttpUtils();
    /**
     * "1" is set by the low-to-high tab and "0" by the high-to-low tab; it is sent unchanged as
     * the request's type.
     */
    private String type = "1";
    /**
     * Sent as the stock filter; it starts as "0" and is later replaced by the raw filter text,
     * which may be empty.
     */
    private String stock = "0";
    /**
     * The same list instance the adapter holds, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<StockManageData> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sstock_manage);
        initView();
        initEvents();
        initDatas();
    }

    /**
     * The only call that loads the list when the screen opens, and it runs again whenever the
     * screen returns to the foreground, so the list reloads after a child screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendRequest();
    }

    private void initView() {
        icdTitle = (View) findViewById(R.id.icd_title);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) (icdTitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.img_back);
        ((TextView) (icdTitle.findViewById(R.id.txt_title))).setText("商品库存");
        ((TextView) (icdTitle.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) (icdTitle.findViewById(R.id.img_secondright))).setImageResource(R.mipmap.yry_kucunguanli_shaixuan);
        ((ImageView) (icdTitle.findViewById(R.id.img_right))).setImageResource(R.mipmap.yry_kucunguanli_sousuo);
        icdTitle.findViewById(R.id.img_secondright).setVisibility(View.VISIBLE);
        icdTitle.findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        tv_lowToHigh = (TextView) findViewById(R.id.sm_stock_low_to_high_tv);
        tv_hignToLow = (TextView) findViewById(R.id.sm_stock_high_to_low_tv);
        listView = (MListView) findViewById(R.id.ml_stock);
        // The adapter holds listData itself, so later changes show after notifyDataSetChanged.
        adapter = new StockManageAdapter(SStockManageActivity.this, listData);
        listView.setAdapter(adapter);
        //筛选
        screen_ll = (LinearLayout) findViewById(R.id.screen_ll);
        colse_ll = (LinearLayout) findViewById(R.id.stock_screen_close_ll);
        et_num = (EditText) findViewById(R.id.stock_screen_num_et);
        iv_cancel = (ImageView) findViewById(R.id.stock_screen_cancel_iv);
        iv_ok = (ImageView) findViewById(R.id.stock_screen_ok_iv);
    }

    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdTitle.findViewById(R.id.img_secondright).setOnClickListener(listener);
        icdTitle.findViewById(R.id.img_right).setOnClickListener(listener);
        tv_lowToHigh.setOnClickListener(listener);
        tv_hignToLow.setOnClickListener(listener);
        iv_cancel.setOnClickListener(listener);
        colse_ll.setOnClickListener(listener);
        iv_ok.setOnClickListener(listener);
        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes listData directly, which matches the adapter only
                // because both share that list.
                startActivity(new Intent(SStockManageActivity.this, StockProductDeatilsActivity.class).putExtra("goodsId", listData.get(position).getId()));
            }
        });
    }

    /**
     * Only warns when there is no network; the request in onResume is still sent.
     */
    protected void initDatas() {
        if (!SystemTool.checkNet(SStockManageActivity.this)) {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    /**
     * Fetches the product list with the current sort and filter values; a cache expiry of zero
     * keeps HttpUtils from reusing an earlier reply.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("stock", stock);
        params.addQueryStringParameter("u", "1");
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWares.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String code;
                JSONObject object;
                try {
                    String str = responseInfo.result;
                    object = new JSONObject(str);
                    code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        JSONArray array = object1.getJSONArray("wares");
                        // Cleared only after a "200" reply has been parsed up to the wares array,
                        // so errors leave the old rows visible.
                        listData.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is read as a JSON string and mapped onto
                            // StockManageData.
                            StockManageData data1 = JsonUtil.fromJson(array.getString(i), StockManageData.class);
                            listData.add(data1);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // Non-200 replies show data.error; a missing field falls into the
                        // JSONException toast.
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
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });

    }

    // 按钮点击回复事件集中处理
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //头部标题左侧返回
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.sm_stock_low_to_high_tv:
                    // Both tabs are reset to the plain colour before the tapped one is
                    // highlighted.
                    tv_lowToHigh.setTextColor(getResources().getColor(R.color.content_font));
                    tv_hignToLow.setTextColor(getResources().getColor(R.color.content_font));
                    tv_lowToHigh.setTextColor(getResources().getColor(R.color.home_title));
                    type = "1";
                    sendRequest();
                    break;
                case R.id.sm_stock_high_to_low_tv:
                    tv_lowToHigh.setTextColor(getResources().getColor(R.color.content_font));
                    tv_hignToLow.setTextColor(getResources().getColor(R.color.content_font));
                    tv_hignToLow.setTextColor(getResources().getColor(R.color.home_title));
                    type = "0";
                    sendRequest();
                    break;
                //筛选页面显示隐藏
                case R.id.img_secondright:
                    // Shows the filter panel with the slide-in animation.
                    screen_ll.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_in);
                    screen_ll.setAnimation(animation);
                    break;
                // The close area and the cancel icon both hide the panel without changing the
                // filter.
                case R.id.stock_screen_close_ll:
                case R.id.stock_screen_cancel_iv:
                    screen_ll.setVisibility(View.GONE);
                    Animation animation1 = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_out);
                    screen_ll.setAnimation(animation1);
                    break;
                case R.id.stock_screen_ok_iv:
                    // The filter text is taken as typed and the request is sent before the panel
                    // is hidden.
                    stock = et_num.getText().toString();
                    sendRequest();
                    screen_ll.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_out);
                    screen_ll.setAnimation(animation2);
                    //隐藏键盘
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
                // Opens the search screen through the base class helper.
                case R.id.img_right:
                    gotoActivity(SStockManageActivity.this, SearchStockActivity.class);
                    break;
                default:
                    break;
            }
        }
    };
}
