/*
 * Shows the user's wallet log entries filtered to trade type "1", reusing YanbiAllAdapter and the
 * same layout as the unfiltered wallet list. onCreateView binds the views in initEvents, then
 * initDatas empties blanceAlls and sends one request for entries of type "2", trade type "1",
 * start 0 and count 5. The callback appends the parsed entries to the list the adapter shares,
 * toggles a placeholder image when nothing arrived, and shows server or network errors as toasts.
 * Tapping an entry opens BlanceYueActivity with its id.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.BlanceYueActivity;
import com.norvania.yanruyubiz.adapter.train.YanbiAllAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.BlanceAll;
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

public class YanbiIncomeFragment extends BaseFragment {
    private View view;
    String id;
    YanbiAllAdapter adapter;
    HttpUtils utils = new HttpUtils();
    /**
     * Shared by reference with the adapter; the callback adds to it and then calls
     * notifyDataSetChanged.
     */
    List<BlanceAll> blanceAlls = new ArrayList<BlanceAll>();
    private ListView lv_list;


    private CApplication application;

    ImageView iv_zhanweitu;

    /**
     * Public no-argument constructor for Android's fragment re-creation.
     */
    public YanbiIncomeFragment(){}

    @SuppressLint("ValidFragment")
    public YanbiIncomeFragment(CApplication application, Activity activity, Context context) {
        super(application, activity, context);
        this.application = application;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yanbi, container, false);
        // Reads the application from the hosting activity, so sendRequest has a token source even
        // without the argument constructor.
        application = (CApplication) getActivity().getApplication();
        initEvents();
        initDatas();
        return view;
    }

    protected void initEvents() {
        // Binds views and adapter before initDatas, since the request callback touches lv_list,
        // iv_zhanweitu and adapter.
        iv_zhanweitu = (ImageView) view.findViewById(R.id.iv_zhanweitu);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        adapter = new YanbiAllAdapter(getActivity(), blanceAlls);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's item at the tapped position supplies the id that BlanceYueActivity
                // receives as the "id" extra.
                BlanceAll w = (BlanceAll) adapterView.getItemAtPosition(i);
                id = w.getId();
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.setClass(getActivity(), BlanceYueActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Empties previous entries so that a reload replaces the list instead of doubling it.
        if (blanceAlls != null && blanceAlls.size() > 0) {
            blanceAlls.clear();
        }
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", application.getToken());
        params.addQueryStringParameter("userType", application.getType());
        params.addQueryStringParameter("type", "2");
        // tradeType "1" is the only parameter that differs from the unfiltered wallet request; the
        // other values are the same fixed type, start and count.
        params.addQueryStringParameter("tradeType", "1");
        params.addQueryStringParameter("start", "0");
        params.addQueryStringParameter("count", "5");
        // An expiry of 0 makes every call reach the server instead of reusing a cached reply.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.service.example:8999/web/px/user/findWalletLog.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(str);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String str1 = object.getString("data");
                        JSONObject object1 = new JSONObject(str1);
                        JSONArray array = object1.getJSONArray("list");
                        // Appends each entry parsed from data.list. A malformed reply raises
                        // JSONException, which is printed, and the views stay unchanged.
                        for (int i = 0; i < array.length(); i++) {
                            BlanceAll w = JsonUtil.fromJson(array.getString(i), BlanceAll.class);
                            blanceAlls.add(w);
                        }
                        // Shows the list when entries exist; otherwise hides it and shows the
                        // placeholder image.
                        if (blanceAlls != null && blanceAlls.size() > 0) {
                            lv_list.setVisibility(View.VISIBLE);
                            iv_zhanweitu.setVisibility(View.GONE);
                        } else {
                            lv_list.setVisibility(View.GONE);
                            iv_zhanweitu.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-"200" code, the error text from data.error is toasted.
                        String str1 = object.getString("data");
                        JSONObject object2 = new JSONObject(str1);
                        String error = object2.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message if present, otherwise the failure string passed by
                // the library.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

}
