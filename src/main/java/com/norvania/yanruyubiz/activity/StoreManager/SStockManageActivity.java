/*
 * Shows a store's goods stock list and lets the user re-sort it, filter it by a stock number, open
 * the search screen, or open a product's detail page. The activity keeps the current sort `type`
 * and `stock` filter in fields. Every list change goes through `sendRequest`, which sends both as
 * query parameters and refills the one list the adapter was built on. `onResume` fires that
 * request, so the list loads on first display and again whenever the user comes back from the
 * detail or search screens. The sort labels and the slide-in filter panel each update a field and
 * then call `sendRequest` again.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.StockManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StockManageData;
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

public class SStockManageActivity extends BaseActivity {
    private View icdTitle;
    private TextView tv_hignToLow;
    private TextView tv_lowToHigh;
    private MListView listView;
    private StockManageAdapter adapter;
    private LinearLayout screen_ll;
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private LinearLayout colse_ll;
    private EditText et_num;
    /**
     * One `HttpUtils` instance is reused for every refresh. Each call to `sendRequest` sets its
     * cache expiry again just before sending.
     */
    private HttpUtils http = new HttpUtils();
    private String type = "1";//0高到低，1低到高
    /**
     * Starts at "0" and changes only when the user confirms the filter panel. Later sort changes
     * keep whatever value was last confirmed.
     */
    private String stock = "0";//库存筛选值，取自筛选输入框
    /**
     * The adapter is built on this exact list instance. Responses therefore clear and refill it in
     * place. Replacing the field with a new list would leave the adapter showing stale rows.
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

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest();
    }

    private void initView() {
        icdTitle = findViewById(R.id.icd_title);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("商品库存");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

        ((ImageView) icdTitle.findViewById(R.id.img_secondright)).setImageResource(R.mipmap.yry_kucunguanli_shaixuan);
        ((ImageView) icdTitle.findViewById(R.id.img_right)).setImageResource(R.mipmap.yry_kucunguanli_sousuo);
        // The title bar's two right-hand icons are hidden unless set visible. Here the
        // second-right icon opens the filter panel and the right icon opens search.
        icdTitle.findViewById(R.id.img_secondright).setVisibility(View.VISIBLE);
        icdTitle.findViewById(R.id.img_right).setVisibility(View.VISIBLE);

        tv_lowToHigh = (TextView) findViewById(R.id.sm_stock_low_to_high_tv);
        tv_hignToLow = (TextView) findViewById(R.id.sm_stock_high_to_low_tv);

        listView = (MListView) findViewById(R.id.ml_stock);
        adapter = new StockManageAdapter(this, listData);
        listView.setAdapter(adapter);

        screen_ll = (LinearLayout) findViewById(R.id.screen_ll);
        colse_ll = (LinearLayout) findViewById(R.id.stock_screen_close_ll);
        et_num = (EditText) findViewById(R.id.stock_screen_num_et);
        iv_cancel = (ImageView) findViewById(R.id.stock_screen_cancel_iv);
        iv_ok = (ImageView) findViewById(R.id.stock_screen_ok_iv);
    }

    @Override
    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdTitle.findViewById(R.id.img_secondright).setOnClickListener(listener);
        icdTitle.findViewById(R.id.img_right).setOnClickListener(listener);
        tv_lowToHigh.setOnClickListener(listener);
        tv_hignToLow.setOnClickListener(listener);
        iv_cancel.setOnClickListener(listener);
        colse_ll.setOnClickListener(listener);
        iv_ok.setOnClickListener(listener);
        // The clicked position indexes straight into `listData`. This relies on the adapter's rows
        // matching the list order one to one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(SStockManageActivity.this, StockProductDeatilsActivity.class).putExtra("goodsId",listData.get(i).getId()));
            }
        });
    }

    /**
     * One shared listener serves the title bar, both sort labels and the filter panel's controls.
     * It tells them apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.sm_stock_low_to_high_tv:
                    // Both labels are first reset to the normal colour and then only the chosen
                    // one is highlighted. This way the highlight moves, whatever the previous
                    // selection was. The same pattern is repeated for the other sort label below.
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
                // Cancel and the close area share one branch. Both only hide the panel with the
                // slide-out animation and leave `stock` unchanged.
                case R.id.stock_screen_cancel_iv:
                case R.id.stock_screen_close_ll:
                    screen_ll.setVisibility(View.GONE);
                    Animation outAnim1 = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_out);
                    screen_ll.setAnimation(outAnim1);
                    break;
                case R.id.stock_screen_ok_iv:
                    // The box text is taken verbatim, with no trimming or number check. An empty
                    // box sends an empty `stock` value.
                    stock = et_num.getText().toString();
                    sendRequest();
                    screen_ll.setVisibility(View.GONE);
                    Animation outAnim2 = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_out);
                    screen_ll.setAnimation(outAnim2);

                    // `peekDecorView` can return null if the window has no decor yet. The keyboard
                    // is hidden only when there is a window token to hide it from.
                    View view = getWindow().peekDecorView();
                    if (null != view) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
                case R.id.img_right:
                    gotoActivity(SStockManageActivity.this, SearchStockActivity.class);
                    break;
                case R.id.img_secondright:
                    screen_ll.setVisibility(View.VISIBLE);
                    Animation inAnim = AnimationUtils.loadAnimation(SStockManageActivity.this, R.anim.push_left_in);
                    screen_ll.setAnimation(inAnim);
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {
        // Only warns when there is no network. It does not stop the request that `onResume` sends
        // right afterwards.
        if (!SystemTool.checkNet(SStockManageActivity.this)) {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("stock", stock);
        params.addQueryStringParameter("u", "1");
        // Expiry 0 keeps the GET from being answered out of the xUtils response cache. Without it,
        // a repeated sort or filter could show an old list.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWares.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // The server reports status in a `code` string. "200" means `data` holds a
                    // JSON object string whose `wares` array has one entry per product.
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject jObj = new JSONObject(data);
                        JSONArray jsonArr = jObj.getJSONArray("wares");
                        // The list is cleared before parsing. A `JSONException` part-way through
                        // therefore leaves only the rows parsed so far, and the adapter is not
                        // notified.
                        listData.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            StockManageData stockManageData = JsonUtil.fromJson(jsonArr.getString(i), StockManageData.class);
                            listData.add(stockManageData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On any other code, `data` is expected to carry an `error` message, which
                        // is shown as a toast. The current list stays as it was.
                        String data = obj.getString("data");
                        JSONObject jObj = new JSONObject(data);
                        String error = jObj.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures may arrive with a null exception. In that case the accompanying message
                // string is shown instead.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }
}
