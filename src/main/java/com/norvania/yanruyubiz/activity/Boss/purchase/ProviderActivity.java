/*
 * Shows one supplier's profile and a paged list of its wares, and lets the user add the supplier
 * to or remove it from their collection. onCreate reads the supplier id and an optional display
 * name from the launching intent, binds the views and wires the click handlers. When the network
 * check passes, it then sends two independent GET requests, one for the profile and one for the
 * first page of wares. The wares list is shared with ProviderAdapter, so responses change it in
 * place and then notify the adapter, and pageNum decides whether a response replaces or extends
 * it. The collection state lives in isCollection, which both the profile response and each toggle
 * response set, and it decides what a tap on the collection row does.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.ProviderAdapter;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.ProviderEnty;
import com.norvania.yanruyubiz.entiy.Boss.purchase.ProviderEnty1;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProviderActivity extends BaseActivity {

    /**
     * The initial empty Intent is overwritten in initView by getIntent().
     */
    Intent intent = new Intent();

    private ImageView img_head;

    private PullToRefreshListView lv_list;

    private TextView tv_intro;

    private TextView tv_name;

    private TextView tv_price;

    private TextView tv_xiaoliang;

    private TextView tv_intro1;

    private TextView tv_xiaoliang1;

    private RelativeLayout rl_coll;

    private TextView intro;

    private EmptyLayout lay_empty;

    CheckBox tv_yishou;

    ProviderAdapter adapter;

    CApplication app;

    ProviderEnty enty;

    HttpUtils httpUtils = new HttpUtils();

    /**
     * This instance is handed to ProviderAdapter by reference, and getWares clears or appends to
     * this same object, so reassigning the field would leave the adapter showing a list nothing
     * updates.
     */
    List<ProviderEnty1.DataEntity.WaresEntity> list = new ArrayList<>();

    String name;

    /**
     * Supplier id from the intent extra "id". It is sent as "id" for the profile and collection
     * requests and as "supplierId" for the wares request, and the collection row ignores taps
     * while it is null or empty.
     */
    String id;

    /**
     * Page index sent with each wares request. Pull-down resets it to 0 and pull-up increments it,
     * and a value of 0 when a response arrives makes that response replace the list instead of
     * appending.
     */
    int pageNum = 0;

    int pageSize = 10;

    /**
     * Collection flag as a string from the server: "0" means not collected and any other non-empty
     * value is treated as collected. It stays empty until the profile response supplies it, and
     * taps on the collection row are ignored until then.
     */
    String isCollection = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvents, because initEvents attaches listeners to views
        // found there, and initDatas sends requests whose callbacks write into those views and the
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // If the intent is null or lacks the extras, id and name stay null.
        intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
        }
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rl_coll = (RelativeLayout) findViewById(R.id.rl_coll);
        tv_yishou = (CheckBox) findViewById(R.id.tv_yishou);

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);

        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources()
                .getColor(R.color.white));
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        tv_xiaoliang1 = (TextView) findViewById(R.id.tv_xiaoliang1);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_intro1 = (TextView) findViewById(R.id.tv_intro1);
        intro = (TextView) findViewById(R.id.intro);

        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);

        // The adapter is built on the shared list, so it reflects whatever getWares later writes
        // into that list.
        adapter = new ProviderAdapter(ProviderActivity.this, list);

        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are WaresEntity objects, and the detail screen receives the
                // tapped ware's id under the key "goodsId".
                ProviderEnty1.DataEntity.WaresEntity entity = (ProviderEnty1.DataEntity.WaresEntity) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent(ProviderActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", entity.getId());
                startActivity(intent);
            }
        });
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);

        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: after pages 0, 1 and 2 have loaded (30 items at pageSize 10), pull-down
                // sets pageNum to 0, and the next successful response clears the list and leaves
                // only the first 10 items.
                pageNum = 0;
                if (SystemTool.checkNet(ProviderActivity.this)) {
                    // The current time is formatted with date and abbreviated time and shown as
                    // the pull header's last-updated label.
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    getWares();
                } else ToastUtils.showShortToast("请检查网络");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up moves forward one page. For example, going from 1 to 2 sends
                // pageNum 2 with pageSize 10, and the items returned are appended after those
                // already shown.
                pageNum++;
                if (SystemTool.checkNet(ProviderActivity.this)) {
                    getWares();
                } else ToastUtils.showShortToast("请检查网络");
            }
        });
    }

    protected void initEvents() {
        // All four clickable views share one listener, which dispatches on the view id.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_xiaoliang.setOnClickListener(listener);
        tv_intro.setOnClickListener(listener);
        rl_coll.setOnClickListener(listener);

    }

    /**
     * The two tab labels swap visibility between the intro text and the ware list and swap the
     * highlight colours of the labels and their underline views. The collection row either toggles
     * at once or asks for confirmation first.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_xiaoliang:
                    intro.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    tv_xiaoliang.setTextColor(getResources().getColor(R.color.home_title));
                    tv_xiaoliang1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    tv_intro.setTextColor(getResources().getColor(R.color.main_font));
                    tv_intro1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.tv_intro:
                    intro.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_font));
                    tv_xiaoliang1.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_intro.setTextColor(getResources().getColor(R.color.home_title));
                    tv_intro1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    break;
                case R.id.rl_coll:
                    // Both a supplier id and a known collection state are needed, so a tap before
                    // the profile response has filled isCollection does nothing.
                    if (id != null && id.length() > 0) {
                        if (isCollection != null && isCollection.length() > 0) {
                            // The supplier is not collected yet, so adding it needs no
                            // confirmation.
                            if (isCollection.equals("0")) {
                                toggleCollection(id);
                            } else {
                                // The supplier is already collected, so removal goes through a
                                // confirmation dialog. Its ok button closes the dialog and sends
                                // the same toggle request, and its cancel button only closes it.
                                final ShowNoticeDialog dialog = new ShowNoticeDialog(ProviderActivity.this, "确定要取消收藏吗？");
                                dialog.setClick(new ShowNoticeDialog.Click() {
                                    @Override
                                    public void ok() {
                                        dialog.closeDialog();
                                        toggleCollection(id);
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.closeDialog();
                                    }
                                });

                            }
                        }
                    }
                    break;
            }
        }
    };

    protected void initDatas() {
        // Both requests go out back to back and can finish in either order, since each callback
        // touches only its own views. Without a network connection neither is sent and only a
        // toast appears.
        if (SystemTool.checkNet(ProviderActivity.this)) {
            getSupplier();
            getWares();
        } else ToastUtils.showShortToast("请检查网络");
    }

    /**
     * Fetches the supplier profile using the token and id. A "200" code maps the whole body into
     * ProviderEnty and fills the views one field at a time, skipping any null or empty value so
     * the view keeps its current text.
     */
    public void getSupplier() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configDefaultHttpCacheExpiry(0);//不缓存
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectSupplier.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            // The code is compared as a string. Any other code is expected to
                            // carry a "data" object whose "error" message is shown as a toast.
                            // getString returns a nested object's JSON text, so the re-parse works
                            // whether "data" is an object or an encoded string.
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                enty = JsonUtil.fromJson(s, ProviderEnty.class);
                                if (enty.getData() != null) {
                                    if (enty.getData().getSupplier() != null) {
                                        app.setTab(10000);
                                        if (enty.getData().getSupplier().getImgUrl() != null && enty.getData().getSupplier()
                                                .getImgUrl().length() > 0) {
                                            Glide.with(ProviderActivity.this).load(enty.getData().getSupplier()
                                                    .getImgUrl()).into(img_head);
                                        }
                                        if (enty.getData().getSupplier().getName() != null && enty.getData()
                                                .getSupplier().getName().length() > 0) {
                                            tv_name.setText(enty.getData().getSupplier().getName());
                                            // A non-empty name from the intent takes priority for
                                            // the title, and the server's supplier name is used
                                            // otherwise. The title is set only when the server
                                            // name itself is non-empty.
                                            if (name != null && name.length() > 0) {
                                                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                                                        .setText(name);
                                            } else {
                                                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                                                        .setText(enty.getData().getSupplier().getName());
                                            }
                                        }
                                        if (enty.getData().getSupplier().getInfo() != null && enty.getData()
                                                .getSupplier().getInfo().length() > 0) {
                                            // The same info text fills both tv_price and the intro
                                            // tab.
                                            tv_price.setText(enty.getData().getSupplier().getInfo());
                                            intro.setText(enty.getData().getSupplier().getInfo());
                                        }
                                        if (enty.getData().getSupplier().getIsCollection() != null && enty.getData()
                                                .getSupplier().getIsCollection().length() > 0) {
                                            // "0" unchecks the checkbox and any other value checks
                                            // it. The value is then stored so that the collection
                                            // row knows whether a tap adds or removes.
                                            if (enty.getData().getSupplier().getIsCollection().equals("0")) {
                                                tv_yishou.setChecked(false);
                                            } else {
                                                tv_yishou.setChecked(true);
                                            }
                                            isCollection = enty.getData().getSupplier().getIsCollection();
                                        }
                                    }
                                }
                                lay_empty.setVisibility(View.GONE);
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                            lay_empty.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Any parse error or missing key lands here, including an error body
                            // without "data" or "error". The exception message is shown and the
                            // empty layout is switched to error type 5.
                            ToastUtils.showShortToast(e.getMessage());
                            lay_empty.setErrorType(5);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure no toast is shown and only the empty layout's
                        // error state is set.
                        lay_empty.setErrorType(5);
                    }
                });
    }

    /**
     * Requests one page of the supplier's wares using pageSize, supplierId and pageNum, with no
     * token. Both the "200" and the error-code paths end by calling onRefreshComplete so that the
     * pull indicator is released.
     */
    public void getWares() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("supplierId", id);
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        httpUtils.configDefaultHttpCacheExpiry(0);//不缓存
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectSupplierWares.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                // pageNum is read when the response arrives, not when the request
                                // was sent.
                                if (pageNum == 0) list.clear();
                                ProviderEnty1 enty = JsonUtil.fromJson(s, ProviderEnty1.class);
                                // New wares are appended in server order, and the adapter is told
                                // to redraw afterwards.
                                list.addAll(enty.getData().getWares());
                                adapter.notifyDataSetChanged();
                                app.setTab(10000);
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                            lv_list.onRefreshComplete();
                        } catch (Exception e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        lv_list.onRefreshComplete();
                    }
                });
    }

    /**
     * Sends a collection toggle for the given id with type "5" and the user's token. The response
     * carries the resulting isCollection, which overwrites both the field and the checkbox, so the
     * screen follows the server's answer rather than flipping its own state.
     */
    public void toggleCollection(String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", "5");
        httpUtils.configDefaultHttpCacheExpiry(0);//不缓存
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/setCollection.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                String data = object.getString("data");
                                JSONObject is = new JSONObject(data);
                                // The stored flag decides whether the next tap on the collection
                                // row toggles immediately or asks for confirmation first.
                                isCollection = is.getString("isCollection");
                                if (isCollection.equals("0")) {
                                    tv_yishou.setChecked(false);
                                } else {
                                    tv_yishou.setChecked(true);
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                        } catch (Exception e) {
                            // Parse errors, including a malformed error body, are reported only as
                            // a short toast of the exception message.
                            Toast.makeText(ProviderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
}
