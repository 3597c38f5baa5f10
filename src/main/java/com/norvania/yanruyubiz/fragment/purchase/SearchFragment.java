/*
 * Shows a search box and a list filled by one GET request. Pressing Enter with non-blank text
 * hides the keyboard and opens Search_activity with the typed text as "name"; blank text only
 * shows a toast. The list loads once in onCreateView through initDatas after a network check, and
 * initDatas(Context) reloads it the same way. Each successful response replaces the contents of
 * the list shared with FindAdapter.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.Search_activity;
import com.norvania.yanruyubiz.adapter.purchase.FindAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.FindEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购商
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment{
    private View view;
    private CApplication app;
    private EmptyLayout lay_empty;
    private ListView listView;
    private EditText et_search;
    private HttpUtils http = new HttpUtils();
    FindAdapter adapter;
    /**
     * Shared with FindAdapter and refilled in place by sendRequest, so the reference must stay the
     * same.
     */
    List<FindEnty.DataEntity.ListEntity> list = new ArrayList<FindEnty.DataEntity.ListEntity>();

    /**
     * Only constructor. It passes the objects to BaseFragment and stores the application on the
     * inherited cApplication field.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initDatas, because the response callback uses adapter and
        // lay_empty.
        view =  inflater.inflate(R.layout.fragment_search, container, false);
        app = (CApplication) getActivity().getApplication();
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        listView = (ListView) view.findViewById(R.id.all_order_msl);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setOnKeyListener(onKeyListener);
        adapter = new FindAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only Enter key-down is consumed with true, so the EditText does not also handle it.
            // Key-up and all other keys return false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Trimming is used only for the emptiness test; the untrimmed text is what gets
                // sent.
                if (et_search.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent(
                            getActivity(),
                            Search_activity.class);

                    intent.putExtra("name", et_search.getText().toString());
                    startActivity(intent);
                } else {
                    showShortToast("请输入要搜索的内容");
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {
            sendRequest();
        } else {
            showShortToast("请检查网络!");
        }
    }
    /**
     * Same as initDatas(), but checks the network with a Context supplied by the caller.
     */
    public void initDatas(Context c) {
        if (SystemTool.checkNet(c)) {
            sendRequest();
        } else {
            showShortToast("请检查网络!");
        }
    }
    //加载发现列表
    private void sendRequest(){
        RequestParams params = new RequestParams();
        // Adds an empty name/value pair, so no real filter is sent.
        params.addQueryStringParameter("","");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/cg/findload.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String jsonString = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)){
                        // The whole response is parsed a second time into FindEnty. The list is
                        // cleared and notified even when the new result is empty, so old rows
                        // always disappear.
                        FindEnty findEnty = JsonUtil.fromJson(jsonString, FindEnty.class);
                        list.clear();
                        if (findEnty.getData().getList()!=null&&findEnty.getData().getList().size()>0){
                            list.addAll(findEnty.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        String data = jsonObject.getString("data");
                        JSONObject map = new JSONObject(data);
                        String error = map.getString("error");
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    // The empty layout is also hidden below, which covers the JSONException path
                    // too.
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                lay_empty.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the error string, then
                // hides the empty layout.
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }
}
