/*
 * Builds a member personal-center screen with four order-status badges, shortcuts into the order
 * list and address screens, and a two-tab list of favourite products or suppliers. onCreateView
 * binds views and listeners. Every onResume fires both requests with the app token, so counts and
 * favourites reload after returning from any launched screen. The tab choice lives in myCollection
 * ("6" products, "5" suppliers), and setAdapters picks the matching adapter for it. Both adapters
 * wrap the one shared collectionBeanList, which the favourites callback clears, refills and then
 * signals through the adapter matching the reply's type.
 */
package com.norvania.yanruyubiz.ago.fragment.boss.purchasing.privilege;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege.AddressActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.adapter.Boss.purchase.MyCollectionGoodsAdapter;
import com.norvania.yanruyubiz.adapter.Boss.purchase.MyCollectionProviderAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.MyCollectionBean;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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
 * 会员专区
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every child through it, so it must be set before
     * initView runs.
     */
    private View view;
    private TextView all_order_tv;//全部
    private RelativeLayout waitePay_rl;//待付款
    private TextView waitePay_num_tv;//待付款数量
    private RelativeLayout waiteSend_rl;//待发货
    private TextView waiteSend_num_tv;//待发货数量
    private RelativeLayout waiteReceive_rl;//待收货
    private TextView waiteReceive_num_tv;//待收货数
    private RelativeLayout waiteEvaluate_rl;//待评价
    private TextView waiteEvaluate_num_tv;//待评价数量
    private RelativeLayout myAddress_rl;//我的收货地址
    private TextView goods_tv;//我收藏的产品
    private TextView provider_tv;//我收藏的供应商
    /**
     * Companion views of the two tab labels; onClick paints the selected tab's one with the title
     * colour and the other white.
     */
    private TextView goods1_tv;
    private TextView provider1_tv;
    private ListView listView;//商品列表
    private EmptyLayout lay_empty;

    /**
     * Built only when the product type is current, and rebuilt on every switch to that tab.
     */
    private MyCollectionGoodsAdapter adapter;
    /**
     * Built only when the supplier type is current, and rebuilt on every switch to that tab.
     */
    private MyCollectionProviderAdapter providerAdapter;

    /**
     * Application object reached through the hosting activity; supplies the token sent with both
     * requests.
     */
    private CApplication app;
    /**
     * One client shared by both requests; each call sets its cache expiry to 0 first, so repeated
     * GETs are fetched again rather than answered from cache.
     */
    private HttpUtils http = new HttpUtils();
    /**
     * Sent as the type parameter of the favourites request and compared in its callback; starts on
     * the product tab.
     */
    private String myCollection="6";//我收藏的产品  6 我收藏的供应商5

    /**
     * Single backing list for both adapters; only the favourites success path changes its
     * contents.
     */
    private List<MyCollectionBean> collectionBeanList=new ArrayList<>();

    /**
     * Empty constructor lets Android re-create the fragment itself; that path skips the arguments
     * the other constructor hands to the base class.
     */
    public MyFragment() {
    }

    /**
     * Passes the application, activity and context to the base class and also keeps the
     * application in the inherited cApplication field.
     */
    @SuppressLint("ValidFragment")
    public MyFragment(CApplication application, Activity activity,
                      Context context) {
        super(application, activity, context);
        this.cApplication = application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_person_conter_layout, container, false);
        // app is read from the activity here rather than from a constructor argument, so it is set
        // whichever constructor built the fragment.
        app = (CApplication) getActivity().getApplication();

        // Order matters: initEvents attaches listeners to views that initView has just looked up.
        // initDatas is empty, and loading starts in onResume instead.
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("个人中心");
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setVisibility(View.GONE);
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        all_order_tv = (TextView) view.findViewById(R.id.fragment_pc_all_order_tv);
        waitePay_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_paying_rl);
        waitePay_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_paying_num_tv);
        waiteSend_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_send_rl);
        waiteSend_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_send_num_tv);
        waiteReceive_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_receiving_rl);
        waiteReceive_num_tv= (TextView) view.findViewById(R.id.fragment_pc_waite_receiving_num_tv);
        waiteEvaluate_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_evaluate_rl);
        waiteEvaluate_num_tv=(TextView) view.findViewById(R.id.fragment_pc_waite_evaluate_num_tv);
        myAddress_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_my_receive_address_ll);
        goods_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_goods);
        goods1_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_goods1);
        provider_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_provider);
        provider1_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_provider1);
        listView=(ListView)view.findViewById(R.id.fragment_pc_lv_list);
        // A plain white selector, so tapped rows show no coloured highlight.
        listView.setSelector(new ColorDrawable(getResources().getColor(R.color.white)));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);//隐藏阴影
        // Needs listView found first; on first call the type is "6", so the product adapter is
        // attached.
        setAdapters();
        lay_empty = (EmptyLayout)view.findViewById(R.id.lay_empty);
        // lay_empty stays in this state until a favourites callback hides it; sendRequest2 resets
        // it to the same state before each request.
        lay_empty.setErrorType(2);
    }

    /**
     * Any value other than "6" falls to the supplier adapter. Either way a new adapter over the
     * same list is attached, so the previous tab's rows stay in the list until the new reply
     * clears it.
     */
    private void setAdapters(){
        if (myCollection.equals("6")){//我收藏的产品
            adapter=new MyCollectionGoodsAdapter(getActivity(),collectionBeanList);
            listView.setAdapter(adapter);
        }else {//我收藏的供应商
            providerAdapter=new MyCollectionProviderAdapter(getActivity(),collectionBeanList);
            listView.setAdapter(providerAdapter);
        }
    }

    /**
     * Every listener is this fragment; onClick dispatches on the view id.
     */
    protected void initEvents() {
        all_order_tv.setOnClickListener(this);//全部
        waitePay_rl.setOnClickListener(this);//待付款
        waiteSend_rl.setOnClickListener(this);//待发货
        waiteReceive_rl.setOnClickListener(this);//待收货
        waiteEvaluate_rl.setOnClickListener(this);//待评价
        myAddress_rl.setOnClickListener(this);//我的收货地址
        goods_tv.setOnClickListener(this);//我收藏的产品
        provider_tv.setOnClickListener(this);//我收藏的供应商
    }

    protected void initDatas() {
    }

    /**
     * Runs on first display and on every return, so the badges and favourites reload after the
     * user comes back from orders or addresses.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequest();
        // Reloads whichever tab was last selected, not always products.
        sendRequest2(myCollection);
        Log.i("执行","刷新");
    }

    /**
     * Fetches the order counters. On code 200 it reads data.map, where count10, count20, count30
     * and count40 feed the pay, send, receive and evaluate badges. These match the mState values
     * onClick sends for those rows. Other codes leave the badges as they were.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/user/myCore.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {

                                String data = jsonObject.getString("data");
                                JSONObject mapObject = new JSONObject(data).getJSONObject("map");

                                // A badge shows only when its count is not "0". getString throws
                                // JSONException for a missing key, so an absent counter jumps to
                                // the catch toast and the badges after it are not updated.
                                if (mapObject.getString("count10") != null && !"0".equals(mapObject.getString("count10"))) {
                                    // More than two characters, e.g. "128", sets the badge text
                                    // size to 11; "99" keeps the layout's size.
                                    if (mapObject.getString("count10").length()>2){
                                        waitePay_num_tv.setTextSize(11);
                                    }
                                    waitePay_num_tv.setText(mapObject.getString("count10"));
                                    waitePay_num_tv.setVisibility(View.VISIBLE);
                                }else {
                                    waitePay_num_tv.setVisibility(View.GONE);
                                }
                                if (mapObject.getString("count20") != null && !"0".equals(mapObject.getString("count20"))) {
                                    if (mapObject.getString("count20").length()>2){
                                        waiteSend_num_tv.setTextSize(11);
                                    }
                                    waiteSend_num_tv.setText(mapObject.getString("count20"));
                                    waiteSend_num_tv.setVisibility(View.VISIBLE);
                                }else {
                                    waiteSend_num_tv.setVisibility(View.GONE);
                                }
                                if (mapObject.getString("count30") != null && !"0".equals(mapObject.getString("count30"))) {
                                    if (mapObject.getString("count30").length()>2){
                                        waiteReceive_num_tv.setTextSize(11);
                                    }
                                    waiteReceive_num_tv.setText(mapObject.getString("count30"));
                                    waiteReceive_num_tv.setVisibility(View.VISIBLE);
                                }else {
                                    waiteReceive_num_tv.setVisibility(View.GONE);
                                }
                                if (mapObject.getString("count40") != null && !"0".equals(mapObject.getString("count40"))) {
                                    if (mapObject.getString("count40").length()>2){
                                        waiteEvaluate_num_tv.setTextSize(11);
                                    }
                                    waiteEvaluate_num_tv.setText(mapObject.getString("count40"));
                                    waiteEvaluate_num_tv.setVisibility(View.VISIBLE);
                                }else {
                                    waiteEvaluate_num_tv.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed or missing fields surface as a toast of the parser
                            // message.
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }

                    // A network failure toasts the exception message, or the plain message string
                    // when no exception object is given.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else ToastUtils.showShortToast(s);
                    }
                });
    }

    /**
     * Loads the favourites for one type ("6" products, "5" suppliers). The type is captured as
     * final so the callback can compare it with the tab that is current when the reply arrives.
     */
    private void sendRequest2(final String collection) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", collection);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/user/myCollection.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                // Drops a reply whose type no longer matches the tab. For example,
                                // tapping suppliers while the products reply is in flight leaves
                                // myCollection "5", so the late "6" reply is ignored and cannot
                                // fill the supplier list with products.
                                if (!collection.equals(myCollection)) {
                                    return;
                                }
                                // Clearing before parsing means a reply with no list leaves the
                                // tab empty rather than showing the old rows.
                                collectionBeanList.clear();
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1=new JSONObject(data);

                                // A JSON null list reads through getString as the text "null", so
                                // this test skips parsing for null or empty values and the list
                                // stays cleared.
                                if (jsonObject1.getString("list") != null && jsonObject1.getString("list").length()>0&&!jsonObject1.getString("list").equals("null")) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MyCollectionBean collectionBean = JsonUtil.fromJson(jsonArray.getString(i), MyCollectionBean.class);
                                        collectionBeanList.add(collectionBean);
                                    }
                                }
                                // Notifies the adapter matching this reply's type; the check above
                                // ensures setAdapters built that same adapter for the current tab.
                                if (collection.equals("6")){
                                    adapter.notifyDataSetChanged();
                                }else {
                                    providerAdapter.notifyDataSetChanged();
                                }

                            }else {
                                // Non-200 replies carry their message in data.error, shown as a
                                // toast.
                                String data = jsonObject.getString("data");
                                String msg = new JSONObject(data).getString("error");
                                ToastUtils.showShortToast(msg);
                            }
                            // Reached after both codes, but a JSONException jumps past it and
                            // leaves lay_empty showing.
                            lay_empty.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else ToastUtils.showShortToast(s);
                        lay_empty.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The status rows open the order list with mState "10" to "40", and the all-orders text passes
     * an empty mState. The two tab labels switch the favourites list in place.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_pc_all_order_tv:
                startActivity(new Intent(getActivity(), AllOrdersActivity.class).putExtra("mState", ""));
                break;
            case R.id.fragment_pc_waite_paying_rl:
                startActivity(new Intent(getActivity(), AllOrdersActivity.class).putExtra("mState", "10"));
                break;
            case R.id.fragment_pc_waite_send_rl:
                startActivity(new Intent(getActivity(), AllOrdersActivity.class).putExtra("mState", "20"));
                break;
            case R.id.fragment_pc_waite_receiving_rl:
                startActivity(new Intent(getActivity(), AllOrdersActivity.class).putExtra("mState", "30"));
                break;
            case R.id.fragment_pc_waite_evaluate_rl:
                startActivity(new Intent(getActivity(), AllOrdersActivity.class).putExtra("mState", "40"));
                break;
            case R.id.fragment_pc_my_receive_address_ll:
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.fragment_pc_tv_goods:
                // Product tab: highlight its label and strip, and reset the supplier ones.
                provider1_tv.setBackgroundColor(getResources().getColor(R.color.white));
                provider_tv.setTextColor(getResources().getColor(R.color.main_font));
                goods_tv.setTextColor(getResources().getColor(R.color.home_title));
                goods1_tv.setBackgroundColor(getResources().getColor(R.color.home_title));
                // The type must be set before setAdapters and sendRequest2 so both act on the new
                // tab.
                myCollection="6";
                setAdapters();
                sendRequest2(myCollection);
                break;
            case R.id.fragment_pc_tv_provider:
                provider_tv.setTextColor(getResources().getColor(R.color.home_title));
                provider1_tv.setBackgroundColor(getResources().getColor(R.color.home_title));
                goods1_tv.setBackgroundColor(getResources().getColor(R.color.white));
                goods_tv.setTextColor(getResources().getColor(R.color.main_font));
                // Same sequence as the product tab, with the supplier type "5".
                myCollection="5";
                setAdapters();
                sendRequest2(myCollection);
                break;
        }
    }
}
