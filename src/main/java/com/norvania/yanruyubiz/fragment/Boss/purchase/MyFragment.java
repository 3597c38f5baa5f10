/*
 * Shows a personal-center screen: a title bar, four order-status count badges, shortcuts to the
 * order list and address screens, and a collection list that toggles between goods and providers.
 * onCreateView inflates the layout, finds the views and binds this class as the click handler.
 * Every onResume re-fetches the badge counts (sendRequest) and the current collection
 * (sendRequest2). The myCollection field holds the chosen tab; setAdapters and the response
 * handler both branch on it, and both adapters draw from the one collectionBeanList. A tab click
 * changes myCollection, builds a fresh adapter and requests again, and responses for a tab no
 * longer selected are dropped.
 */
package com.norvania.yanruyubiz.fragment.Boss.purchase;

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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.AddressActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.adapter.Boss.purchase.MyCollectionGoodsAdapter;
import com.norvania.yanruyubiz.adapter.Boss.purchase.MyCollectionProviderAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.MyCollectionBean;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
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
 * 采购中心-个人中心
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the hosting activity in onCreateView; both requests read the token from it.
     */
    private CApplication app;
    /**
     * Shared by both requests; each one sets the cache expiry to 0 before sending.
     */
    private HttpUtils http = new HttpUtils();
    private View view;

    private TextView all_order_tv;        //  查看全部订单
    private RelativeLayout waitePay_rl;     //  待付款 button
    /**
     * Each count view is made visible only when its count is not "0", and it shrinks to text size
     * 11 for values longer than two characters.
     */
    private TextView waitePay_num_tv;        //  待付款 数量
    private RelativeLayout waiteSend_rl;    //  待发货 button
    private TextView waiteSend_num_tv;   //  待发货数量
    private RelativeLayout waiteReceive_rl; // 待收货 button
    private TextView waiteReceive_num_tv; //     待收货数量
    private RelativeLayout waiteEvaluate_rl; // 待评价
    private TextView waiteEvaluate_num_tv; //   待评价数量
    private RelativeLayout myAddress_rl;   //   我的收货地址
    private ListView listView;             //   我的收藏
    /**
     * goods_tv and provider_tv are the clickable tab labels; goods1_tv and provider1_tv only have
     * their backgrounds recolored to mark the chosen tab.
     */
    private TextView goods_tv;
    private TextView provider_tv;
    private TextView goods1_tv;
    private TextView provider1_tv;
    /**
     * Set to error type 2 before each collection request and hidden once a response or failure
     * arrives.
     */
    private EmptyLayout lay_empty;

    /**
     * Used when myCollection is "6"; a new instance is built each time setAdapters picks the goods
     * branch.
     */
    private MyCollectionGoodsAdapter adapter;

    /**
     * Stays null until the provider tab is first chosen, since only setAdapters' else branch
     * creates it.
     */
    private MyCollectionProviderAdapter providerAdapter;
    /**
     * "6" selects the goods adapter and any other value the provider adapter. The same string is
     * sent as the "type" query parameter and used to discard stale responses.
     */
    private String myCollection = "6";
    /**
     * Shared by both adapters; sendRequest2 clears and refills it in place and then notifies
     * whichever adapter matches the tab.
     */
    private List<MyCollectionBean> collectionBeanList = new ArrayList<>();

    /**
     * Argument-free constructor the framework uses when it recreates the fragment; the other
     * constructor's fields are not filled in that case.
     */
    public MyFragment() {

    }

    @SuppressLint("ValidFragment")
    public MyFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_conter_layout, container, false);
        app = (CApplication) getActivity().getApplication();
        initView();
        // initDatas is empty; loading happens in onResume, so the counts and collection are
        // fetched again every time the fragment returns to the foreground.
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("个人中心");
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setVisibility(View.GONE);
        // Reuses the shared title include: sets the text and colors and hides its back button.
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        all_order_tv = (TextView) view.findViewById(R.id.fragment_pc_all_order_tv);
        waitePay_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_paying_rl);
        waitePay_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_paying_num_tv);
        waiteSend_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_send_rl);
        waiteSend_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_send_num_tv);
        waiteReceive_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_receiving_rl);
        waiteReceive_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_receiving_num_tv);
        waiteEvaluate_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_waite_evaluate_rl);
        waiteEvaluate_num_tv = (TextView) view.findViewById(R.id.fragment_pc_waite_evaluate_num_tv);
        myAddress_rl = (RelativeLayout) view.findViewById(R.id.fragment_pc_my_receive_address_ll);
        goods_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_goods);
        goods1_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_goods1);
        provider_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_provider);
        provider1_tv = (TextView) view.findViewById(R.id.fragment_pc_tv_provider1);
        listView = (ListView) view.findViewById(R.id.fragment_pc_lv_list);
        // A white selector keeps pressed rows from showing the default highlight color.
        listView.setSelector(new ColorDrawable(getResources().getColor(R.color.white)));
        // 设置滑动时禁止扩散
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // Must come after listView is assigned, since setAdapters attaches the adapter to it.
        setAdapters();

        lay_empty= (EmptyLayout) view.findViewById(R.id.lay_empty);
        // Shows the empty layout in state 2 while the first requests are in flight.
        lay_empty.setErrorType(2);

    }

    /**
     * Builds a new adapter each call rather than reusing one, both wrapping the same
     * collectionBeanList, and attaches it to listView.
     */
    private void setAdapters() {
        if (myCollection.equals("6")) {
            adapter = new MyCollectionGoodsAdapter(getActivity(), collectionBeanList);
            listView.setAdapter(adapter);
        } else {
            providerAdapter = new MyCollectionProviderAdapter(getActivity(), collectionBeanList);
            listView.setAdapter(providerAdapter);
        }
    }

    @Override
    protected void initEvents() {

        all_order_tv.setOnClickListener(this);
        waitePay_rl.setOnClickListener(this);
        waiteSend_rl.setOnClickListener(this);
        waiteReceive_rl.setOnClickListener(this);
        waiteEvaluate_rl.setOnClickListener(this);
        myAddress_rl.setOnClickListener(this);
        goods_tv.setOnClickListener(this);
        provider_tv.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts and collection list are requested independently; neither waits for the
        // other.
        sendRequest();
        sendRequest2(myCollection);
        Log.i("执行", "刷新");
    }

    /**
     * 查询订单数量
     */
    private void sendRequest() {
        // Sends only the token. On code "200", reads data.map and updates the four badges from
        // keys count10, count20, count30 and count40; other codes leave the badges unchanged.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        http.configCurrentHttpCacheExpiry(0); // 立即让缓存过期
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/cg/user/myCore.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // 判断请求是否成功
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        JSONObject map = objectData.getJSONObject("map");

                        // A count of "0" hides the badge. Otherwise the text is set, and for more
                        // than two characters the size drops to 11; "120" shrinks while "99" keeps
                        // the layout size. Nothing resets the size, so once shrunk it stays at 11
                        // for later values in this view.
                        if (map.getString("count10") != null && !"0".equals(map.getString("count10"))) {
                            if (map.getString("count10").length() > 2) {
                                waitePay_num_tv.setTextSize(11);
                            }
                            waitePay_num_tv.setText(map.getString("count10"));
                            waitePay_num_tv.setVisibility(View.VISIBLE);
                        } else {
                            waitePay_num_tv.setVisibility(View.GONE);
                        }

                        if (map.getString("count20") != null && !"0".equals(map.getString("count20"))) {
                            if (map.getString("count20").length() > 2) {
                                waiteSend_num_tv.setTextSize(11);
                            }
                            waiteSend_num_tv.setText(map.getString("count20"));
                            waiteSend_num_tv.setVisibility(View.VISIBLE);
                        } else {
                            waiteSend_num_tv.setVisibility(View.GONE);
                        }

                        if (map.getString("count30") != null && !"0".equals(map.getString("count30"))) {
                            if (map.getString("count30").length() > 2) {
                                waiteReceive_num_tv.setTextSize(11);
                            }
                            waiteReceive_num_tv.setText(map.getString("count30"));
                            waiteReceive_num_tv.setVisibility(View.VISIBLE);
                        } else {
                            waiteReceive_num_tv.setVisibility(View.GONE);
                        }

                        if (map.getString("count40") != null && !"0".equals(map.getString("count40"))) {
                            if (map.getString("count40").length() > 2) {
                                waiteEvaluate_num_tv.setTextSize(11);
                            }
                            waiteEvaluate_num_tv.setText(map.getString("count40"));
                            waiteEvaluate_num_tv.setVisibility(View.VISIBLE);
                        } else {
                            waiteEvaluate_num_tv.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });

    }

    /**
     * Loads the collection for the given type and rebuilds collectionBeanList. collection is final
     * so the callback can compare it against myCollection once the response arrives.
     */
    private void sendRequest2(final String collection) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", collection);
        http.configCurrentHttpCacheExpiry(0); // 立即让缓存过期
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/cg/user/myCollection.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // 判断请求是否成功
                    if ("200".equals(code)) {
                        // If the user switched tabs before this response arrived, the result is
                        // dropped and the list is left untouched; the newer request's callback
                        // hides lay_empty.
                        if (!collection.equals(myCollection)) {
                            return;
                        }
                        // Cleared only after a matching successful response, so the old rows stay
                        // visible while the request is pending.
                        collectionBeanList.clear();
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        // On a JSON null, org.json's getString returns the text "null", so this
                        // check treats an empty or null list as no items while still clearing the
                        // old rows.
                        if ((objectData.getString("list") != null)
                                && (objectData.getString("list").length() > 0)
                                && !objectData.getString("list").equals("null")) {
                            JSONArray list = objectData.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                // Each array element is taken back as a JSON string and parsed by
                                // JsonUtil into one MyCollectionBean.
                                MyCollectionBean collectionBean = JsonUtil.fromJson(
                                        list.getString(i), MyCollectionBean.class);
                                collectionBeanList.add(collectionBean);
                            }

                        }

                        // After the guard, collection equals myCollection, so the adapter notified
                        // here is the one setAdapters built for this tab.
                        if (collection.equals("6")) {
                            adapter.notifyDataSetChanged();
                        } else {
                            providerAdapter.notifyDataSetChanged();
                        }

                    } else { // 请求接口失败
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        String m = objectData.getString("error");
                        showShortToast(m);
                    }
                    // Reached for both success and error codes; a JSONException skips it and only
                    // toasts.
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                // Also hidden on network failure, so the placeholder never stays up after a failed
                // request.
                lay_empty.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The order shortcuts open AllOrdersActivity with "mState" set to "" for all orders, or
        // "10" through "40", the same suffixes as the count keys shown on the matching badges.
        switch (v.getId()) {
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

            // Recolors the tabs, switches to "6", attaches a fresh goods adapter to the shared
            // list, and reloads it.
            case R.id.fragment_pc_tv_goods:
                provider1_tv.setBackgroundColor(getResources().getColor(R.color.white));
                provider_tv.setTextColor(getResources().getColor(R.color.main_font));
                goods_tv.setTextColor(getResources().getColor(R.color.home_title));
                goods1_tv.setBackgroundColor(getResources().getColor(R.color.home_title));
                myCollection = "6";
                setAdapters();
                sendRequest2(myCollection);
                break;
            // Same as the goods tab but selects "5", which sends the provider adapter and "type" 5
            // to the server.
            case R.id.fragment_pc_tv_provider:
                provider_tv.setTextColor(getResources().getColor(R.color.home_title));
                provider1_tv.setBackgroundColor(getResources().getColor(R.color.home_title));
                goods1_tv.setBackgroundColor(getResources().getColor(R.color.white));
                goods_tv.setTextColor(getResources().getColor(R.color.main_font));
                myCollection = "5";
                setAdapters();
                sendRequest2(myCollection);
                break;
        }
    }

}
