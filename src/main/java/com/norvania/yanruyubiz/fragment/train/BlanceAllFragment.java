/*
 * Shows the first five wallet log entries for the current user in a list, with a placeholder image
 * when none come back. onCreateView inflates the layout, binds the views in initEvents and calls
 * initDatas, which empties blanceAlls and calls sendRequest. The response callback parses each
 * element of data.list into a BlanceAll, appends it to blanceAlls (which the adapter reads), and
 * then shows either the list or the placeholder. Tapping a row opens BlanceYueActivity with that
 * entry's id.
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

/**
 * 全部收支明细fragment
 */
@SuppressLint("ValidFragment")
public class BlanceAllFragment extends BaseFragment {
    private View view;
    BlanceAllAdapter adapter;
    private ListView lv_list;
    HttpUtils utils = new HttpUtils();
    /**
     * Backing list shared with BlanceAllAdapter; filled only by the response callback.
     */
    List<BlanceAll> blanceAlls = new ArrayList<>();
    /**
     * Id of the last tapped row, passed on as the id extra.
     */
    String id;
    CApplication app;
    ImageView iv_zhanweitu;

    /**
     * No-argument constructor used when the system recreates the fragment.
     */
    public BlanceAllFragment() {
        super();
    }

    /**
     * Passes the application, activity and context to BaseFragment and also stores the application
     * in cApplication.
     */
    public BlanceAllFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blance, container, false);
        // sendRequest reads the token and user type from this app object.
        app = (CApplication) getActivity().getApplication();
        // initEvents must run before initDatas, because the response callback uses lv_list,
        // iv_zhanweitu and adapter.
        initEvents();
        initDatas();
        return view;
    }


    @Override
    protected void initEvents() {
        iv_zhanweitu = (ImageView) view.findViewById(R.id.iv_zhanweitu);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        adapter = new BlanceAllAdapter(getActivity(), blanceAlls);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter; the parameter named id shadows the field,
                // which is why the qualified BlanceAllFragment.this.id is used.
                BlanceAll item = (BlanceAll) parent.getItemAtPosition(position);
                BlanceAllFragment.this.id = item.getId();
                Intent intent = new Intent();
                intent.putExtra("id", BlanceAllFragment.this.id);
                intent.setClass(getActivity(), BlanceYueActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Clearing at request time keeps a repeated call from appending a second copy of the same
        // entries.
        if (blanceAlls != null && blanceAlls.size() > 0) {
            blanceAlls.clear();
        }
        sendRequest();

    }

    private void sendRequest() {
        RequestParams Params = new RequestParams();
        // start 0 and count 5 always ask for the first five entries, with type fixed at 1; nothing
        // here pages further.
        Params.addQueryStringParameter("token", app.getToken());
        Params.addQueryStringParameter("userType", app.getType());
        Params.addQueryStringParameter("type", "1");
        Params.addQueryStringParameter("start", "0");
        Params.addQueryStringParameter("count", "5");
        // Zero cache expiry makes xUtils send the GET again rather than replay a cached reply.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/px/user/findWalletLog.do", Params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject json = new JSONObject(data);
                        // Each array element is read back as JSON text and mapped to BlanceAll by
                        // JsonUtil.
                        JSONArray list = json.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            String jsnList = list.getString(i);
                            BlanceAll blanceReturn = JsonUtil.fromJson(jsnList, BlanceAll.class);
                            blanceAlls.add(blanceReturn);
                        }
                        // An empty list array leaves blanceAlls empty, which hides the list and
                        // shows iv_zhanweitu.
                        if (blanceAlls != null && blanceAlls.size() > 0) {
                            lv_list.setVisibility(View.VISIBLE);
                            iv_zhanweitu.setVisibility(View.GONE);
                        } else {
                            lv_list.setVisibility(View.GONE);
                            iv_zhanweitu.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // Error replies hold the message under data.error, which is parsed from
                        // its JSON text.
                        String data = jsonObject.getString("data");
                        JSONObject jsdata = new JSONObject(data);
                        String s = jsdata.getString("error");
                        showShortToast(s);
                    }

                } catch (JSONException e1) {
                    // Malformed JSON is only logged, and the list and placeholder keep their
                    // previous state.
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, in which case the library's message string is shown.
                if (e != null) {
                    showShortToast(e.getMessage());

                } else {
                    showShortToast(s);
                }
            }
        });

    }

}
