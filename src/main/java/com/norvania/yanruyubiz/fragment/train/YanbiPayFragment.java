/*
 * Fetches a list of wallet log entries with a GET request, shows them in a ListView, and shows a
 * placeholder image instead when the list comes back empty. Tapping a row opens BlanceYueActivity
 * for that entry's id. onCreateView runs initEvents first, which binds the views and an adapter
 * over the shared blanceAlls list. It then runs initDatas, which clears that list and starts the
 * request. The async callback appends parsed entries to the same list and refreshes the adapter,
 * so the views and adapter must exist before sendRequest is called.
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

public class YanbiPayFragment extends BaseFragment{
    private View view;
    private CApplication application;
    YanbiAllAdapter adapter;
    private ListView lv_list;
    HttpUtils utils=new HttpUtils();
    ImageView iv_zhanweitu;
    /**
     * Shared by the adapter and the request callback: the callback appends to it and then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    List<BlanceAll> blanceAlls=new ArrayList<>();
    String id;
    public YanbiPayFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public YanbiPayFragment(CApplication application, Activity activity, Context context) {
        super(application, activity, context);
        this.cApplication=application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yanbi, container, false);
        // Taken from the host activity here because sendRequest reads the token and user type from
        // it, so this must be set before initDatas runs.
        application = (CApplication) getActivity().getApplication();
        initEvents();
        initDatas();
        return view;
    }

    @Override
    protected void initEvents() {
        iv_zhanweitu=(ImageView) view.findViewById(R.id.iv_zhanweitu);
        lv_list=(ListView)view.findViewById(R.id.lv_list);
        adapter =new YanbiAllAdapter(getActivity(),blanceAlls);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked entry comes from the adapter, so its id is passed to the next screen
                // under the "id" extra.
                BlanceAll b=(BlanceAll) adapterView.getItemAtPosition(i);
                id=b.getId();
                Intent intent=new Intent();
                intent.putExtra("id",id);
                intent.setClass(getActivity(), BlanceYueActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initDatas() {
        // Clearing before each request keeps a repeated initDatas from appending the same entries
        // a second time.
        if (blanceAlls!=null&&blanceAlls.size()>0){
            blanceAlls.clear();
        }
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", application.getToken());
        params.addQueryStringParameter("userType", application.getType());
        params.addQueryStringParameter("type","2");
        params.addQueryStringParameter("tradeType","0");
        params.addQueryStringParameter("start","0");
        params.addQueryStringParameter("count","5");
        // A cache expiry of 0 keeps xUtils from answering this GET from its HTTP cache, so every
        // call reaches the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example:8999/web/px/user/findWalletLog.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("code");
                    // The code is compared as a string. On any value other than "200", the nested
                    // data object is expected to hold an "error" text, which is shown as a toast.
                    if ("200".equals(code)){
                        String data=jsonObject.getString("data");
                        JSONObject jsonObject1=new JSONObject(data);
                        JSONArray jsonArray=jsonObject1.getJSONArray("list");
                        for (int i=0;i<jsonArray.length();i++){
                            BlanceAll b= JsonUtil.fromJson(jsonArray.getString(i), BlanceAll.class);
                            blanceAlls.add(b);
                        }
                        // Swaps the list and the placeholder image: with no entries the list is
                        // hidden and the image shown.
                        if (blanceAlls!=null&&blanceAlls.size()>0){
                            lv_list.setVisibility(View.VISIBLE);
                            iv_zhanweitu.setVisibility(View.GONE);
                        }else {
                            lv_list.setVisibility(View.GONE);
                            iv_zhanweitu.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        String data=jsonObject.getString("data");
                        JSONObject jsonObject1=new JSONObject(data);
                        String d=jsonObject1.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the list and views keep their previous
                    // state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message, or the plain failure text when no exception was
                // supplied.
                if (e!=null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        });
    }
}
