/*
 * Shows a user's wallet records in a list and opens a detail screen for a tapped record.
 * onCreateView inflates the layout and calls initEvents, which binds the views and gives the
 * adapter the shared blanceAlls list. It then calls initDatas, which clears that list and sends a
 * GET request. The asynchronous callback fills the same list in place, switches between the list
 * and the iv_zhanweitu image, and notifies the adapter. Because the callback uses views bound in
 * initEvents, that call order must be kept.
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
import com.norvania.yanruyubiz.adapter.train.BlanceAllAdapter;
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

public class BlancePayFragment extends BaseFragment {
    @SuppressLint("ValidFragment")
    public BlancePayFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        // Stores the application object, which sendRequest later reads for the token and user
        // type.
        this.cApplication = cApplication;
    }

    public BlancePayFragment() {
    }

    /**
     * One HttpUtils instance is reused for every request this fragment sends.
     */
    HttpUtils utils = new HttpUtils();
    /**
     * Shared by the adapter and the request callback; it is changed in place rather than replaced,
     * so the adapter always sees the current contents.
     */
    List<BlanceAll> blanceAlls = new ArrayList<>();

    private View view;
    private ListView lv_list;
    String id;
    BlanceAllAdapter adapter;
    ImageView iv_zhanweitu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blance, container, false);
        // initEvents must run first because it binds the views and adapter that the request
        // callback started by initDatas relies on.
        initEvents();
        initDatas();
        return view;
    }

    @Override
    protected void initEvents() {

        iv_zhanweitu = (ImageView) view.findViewById(R.id.iv_zhanweitu);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // The adapter holds the blanceAlls reference itself, so adding to that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new BlanceAllAdapter(getActivity(), blanceAlls);
        lv_list.setAdapter(adapter);

        //监听事件
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition returns the adapter's item, which is cast to BlanceAll because
                // the adapter is built on that list.
                BlanceAll item = (BlanceAll) parent.getItemAtPosition(position);
                // 得到id
                BlancePayFragment.this.id = item.getId();

                Intent intent = new Intent();
                // The tapped record's id is passed under the "id" extra for BlanceYueActivity to
                // read.
                intent.putExtra("id", BlancePayFragment.this.id);
                intent.setClass(getActivity(), BlanceYueActivity.class);
                BlancePayFragment.this.startActivity(intent);

            }

        });
    }

    @Override
    protected void initDatas() {
        // Clearing the list before each request stops a reload from appending the same records
        // twice.
        if (blanceAlls != null && blanceAlls.size() > 0) {
            blanceAlls.clear();
        }
        sendRequest();
    }

    /**
     * 请求钱包记录
     */
    private void sendRequest() {

        RequestParams params = new RequestParams();
        // Token and user type come from the application object; the other parameters are fixed and
        // ask for records from start 0 with count 5.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getType());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("tradeType", "0");
        params.addQueryStringParameter("start", "0");
        params.addQueryStringParameter("count", "5");
        // An expiry of 0 stops xUtils from answering this GET from its cache, so each call goes to
        // the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                "http://www.app.example:8999/web/px/user/findWalletLog.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String json = responseInfo.result;

                        try {
                            JSONObject obj = new JSONObject(json);
                            String code = obj.getString("code");
                            // code is compared as a string, so only the text "200" takes the
                            // success branch; any other value takes the error branch.
                            if ("200".equals(code)) {
                                //成功
                                String string = obj.getString("data");
                                JSONObject object = new JSONObject(string);
                                JSONArray array = object.getJSONArray("list");

                                for (int i = 0; i < array.length(); i++) {
                                    String string2 = array.getString(i);

                                    // Each array element is read back as JSON text and mapped to a
                                    // BlanceAll by JsonUtil.
                                    BlanceAll entiy = JsonUtil.fromJson(
                                            string2, BlanceAll.class);
                                    blanceAlls.add(entiy);
                                }
                                // If "list" holds zero records, lv_list is hidden and only
                                // iv_zhanweitu is shown; with one or more records the list is
                                // shown instead.
                                if (blanceAlls != null && blanceAlls.size() > 0) {
                                    lv_list.setVisibility(View.VISIBLE);
                                    iv_zhanweitu.setVisibility(View.GONE);
                                } else {
                                    lv_list.setVisibility(View.GONE);
                                    iv_zhanweitu.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a non-200 code the message is read from data.error and shown
                                // as a toast; the list views are left unchanged.
                                String string = obj.getString("data");
                                JSONObject object = new JSONObject(string);
                                String error = object.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            // A malformed body only logs the stack trace; records already added to
                            // blanceAlls stay, and no view or adapter update runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The exception's message is preferred; msg is shown only when no
                        // exception object is passed.
                        if (error != null)
                            showShortToast(error.getMessage());
                        else
                            showShortToast(msg);
                    }
                });
    }
}
