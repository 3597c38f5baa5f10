/*
 * Shows the 发现 page of the purchase mall: a banner carousel plus category lists loaded from the
 * purchaseHome endpoint. onCreateView looks up the views, attaches the banner click handler, then
 * starts the first load. initDatas is the single entry point for loading and reloading, and it
 * only calls getHome when the network check passes. getHome refills the shared list and li fields
 * on every successful reply, while the first flag lets the banner be filled only once per fragment
 * instance. Reloads also come from onResume, when the application's tab value is 10000, and from a
 * successful getCollec call.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.lanner.Lanner;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 采购平台-商城-发现
 */

public class FaXianFragment extends BaseFragment {
    View view;
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;
    private MListView lv_list;
    private Lanner lanner;

    /**
     * Placeholder that is visible from initView until getHome gets any answer; every response
     * path, including network failures and parse errors, hides it again.
     */
    private EmptyLayout lay_empty;
    /**
     * Category types from the latest successful reply; it is cleared and refilled on every 200
     * reply, so entries never pile up across reloads.
     */
    List<HomeEnty.DataEntity.PurchaseEntity.CategorysTypeEntity> list = new ArrayList<>();
    List<HomeEnty.DataEntity.PurchaseEntity.CategorysEntity> li = new ArrayList<>();
    /**
     * Set on the first 200 reply, so later reloads leave the existing banner untouched.
     */
    boolean first = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStste) {
        view = inflater.inflate(R.layout.fragment_faxian, container, false);
        // Assigned before initDatas runs, because getHome reads the token from it.
        app = (CApplication) getActivity().getApplication();
        // initView has to run before initEvents, which attaches the click listener to the lanner
        // view that initView looks up.
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    public void initView(View view) {
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        lay_empty.setVisibility(View.VISIBLE);
        lv_list = (MListView) view.findViewById(R.id.lv_list);
        lanner = (Lanner) view.findViewById(R.id.lanner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application's tab value works as a one-shot reload request: 10000 triggers a reload
        // and is reset to 0 first, so later resumes do not fetch again.
        if (app.getTab() == 10000) {
            app.setTab(0);
            initDatas();
        }
    }

    /**
     * Sends a collection request for the given id with a fixed type of "5". A 200 code reloads the
     * whole page through initDatas, any other code toasts the server's data.error text, and
     * network failures are ignored.
     */
    public void getCollec(final int position, int type, String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", "5");
        // Zero cache expiry keeps xUtils from answering the GET from its cache; it is the default
        // for this HttpUtils instance, which getHome shares.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/setCollection.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String s = result.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            String str = json.getString("code");
                            if (str.equals("200")) {
                                initDatas();
                            } else {
                                // Error replies carry a nested JSON object in data, and its error
                                // field holds the message that is shown.
                                String data = json.getString("data");
                                JSONObject json2 = new JSONObject(data);
                                String d = json2.getString("error");
                                Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse failures, including a missing code or data.error field, show
                            // up only as a toast of the exception message.
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void initEvents() {
        lanner.setOnLannerItemClickListener(lannerClickListener);
    }

    Lanner.OnLannerItemClickListener lannerClickListener = new Lanner.OnLannerItemClickListener() {
        @Override
        public void click(View view, HomeEnty.DataEntity.PurchaseEntity.ImgsEntity bean) {
            // Banners without a ware id do nothing on click; otherwise the id is passed to
            // GoodsDetailActivity under the goodsId extra.
            if (bean.getWareId() != null) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", bean.getWareId());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void initDatas() {
        // When offline, no request is sent and lay_empty keeps its current visibility.
        if (SystemTool.checkNet(getActivity())) {
            getHome();
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public void getHome() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/purchaseHome.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A network failure only hides the placeholder; list, li and the banner
                        // keep whatever they already held.
                        lay_empty.setVisibility(View.GONE);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String s = result.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            String str = json.getString("code");
                            if (str.equals("200")) {
                                // Both lists are cleared before parsing, so a reply that omits a
                                // section leaves that list empty rather than stale; if categorys
                                // is missing on a reload, li ends up with zero entries.
                                list.clear();
                                li.clear();
                                // The body is parsed a second time into HomeEnty; a missing data
                                // object makes the getPurchase calls below throw, which lands in
                                // the catch that toasts and hides the placeholder.
                                HomeEnty total = JsonUtil.fromJson(s, HomeEnty.class);
                                // Each section is copied only when purchase is present and the
                                // section is a non-empty list.
                                if (total.getData().getPurchase() != null && total.getData().getPurchase().getCategorysType() != null && total.getData().getPurchase().getCategorysType().size() > 0) {
                                    list.addAll(total.getData().getPurchase().getCategorysType());
                                }
                                // 轮播图只在首次加载时设置
                                if (!first) {

                                    first = true;
                                    // The banner is set only from a non-empty imgs list; if the
                                    // first reply has none, first is already true, so later
                                    // reloads will not fill it either.
                                    if (total.getData().getPurchase() != null && total.getData().getPurchase().getImgs() != null && total.getData().getPurchase().getImgs().size() > 0) {

                                        lanner.setLannerBeanList(total.getData().getPurchase().getImgs(), "");
                                    }
                                }
                                if (total.getData().getPurchase() != null && total.getData().getPurchase().getCategorys() != null && total.getData().getPurchase().getCategorys().size() > 0) {
                                    li.addAll(total.getData().getPurchase().getCategorys());
                                }
                                lay_empty.setVisibility(View.GONE);
                            } else {
                                String data = json.getString("data");
                                JSONObject json2 = new JSONObject(data);
                                String d = json2.getString("error");
                                Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                            }
                            lay_empty.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            lay_empty.setVisibility(View.GONE);
                        }

                    }

                });
    }
}
