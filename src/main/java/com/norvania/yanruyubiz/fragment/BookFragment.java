/*
 * Loads a list of brand stores from the server and shows it as a tappable list. onCreateView
 * inflates the layout, then initViews builds an empty list and hands that same list to a
 * TopF1Adapter, and only then does initDatas start the request, because the response callback
 * writes into that list and refreshes the adapter. getBrankStore sends the session token, checks
 * the returned "code", and appends the parsed stores. Tapping a row opens BookActivity with the
 * chosen store's id and name.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.BookActivity;
import com.norvania.yanruyubiz.adapter.Boss.TopF1Adapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BookFragment extends BaseFragment {



    /**
     * Inflated root, kept so initViews can look up child views after onCreateView assigns it.
     */
    View view;
    private MScrollView ms_view;
    private MListView lv_list;
    //标准适配器
    TopF1Adapter adapter;
    //    http
    HttpUtils httpUtils = new HttpUtils();
    //数据集合
    List<BrankStoreEnty.DataEntity.StoreListEntity> listEntities;
    //    声明一个全局变量
    CApplication app;

    /**
     * No-argument constructor used when the fragment is created without the application, activity
     * and context arguments; app is still taken from the hosting activity in onCreateView.
     */
    public BookFragment() {

    }

    public BookFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_msg, container, false);
        // The token for getBrankStore is read through this reference, obtained from the hosting
        // activity, not through the inherited cApplication.
        app = (CApplication) getActivity().getApplication();
        //       初始化控件
        initViews();
        //设置监听
        initEvents();
        //初始化界面上的值
        initDatas();
        return view;

    }

    private void initViews() {
        // The adapter keeps this same list instance, so appending to listEntities and calling
        // notifyDataSetChanged is how new rows appear.
        listEntities = new ArrayList<>();
        ms_view = (MScrollView) view.findViewById(R.id.ms_view);
        lv_list = (MListView) view.findViewById(R.id.lv_list);
        adapter = new TopF1Adapter(getActivity(), listEntities);
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the adapter's getItem to return a StoreListEntity for every
                // position.
                BrankStoreEnty.DataEntity.StoreListEntity entity= (BrankStoreEnty.DataEntity.StoreListEntity) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                intent.setClass(getActivity(),BookActivity.class);
                // The receiving activity must read these exact extra keys, "storid" and
                // "storename".
                intent.putExtra("storid",entity.getStoreId());
                intent.putExtra("storename",entity.getStoreName());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // Without a network connection no request is sent and the list stays empty.
        if (SystemTool.checkNet(getActivity())) {
//            获取品牌门店排名
            getBrankStore();
        }

    }


     /* 获取品牌门店排名    */

    public void getBrankStore(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/brandStoreList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    // The code is compared as a string. Only "200" makes JsonUtil parse the whole
                    // body again as a typed entity. addAll appends without clearing, so each
                    // successful call adds its stores to any rows already shown.
                    if (code.equals("200")) {
                        BrankStoreEnty enty = JsonUtil.fromJson(s, BrankStoreEnty.class);
                        listEntities.addAll(enty.getData().getStoreList());
                        adapter.notifyDataSetChanged();

                    }else {
                        // On a non-200 code the "data" value is read as a string and parsed again
                        // as JSON for its "error" message. If that key is missing, getString
                        // throws and the catch block shows the exception text instead.
                        String str=object.getString("data");
                        JSONObject data=new JSONObject(str);
                        String error=data.getString("error");
                        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Catches JSON errors from either parse and any exception thrown while reading
                    // the store list.
                    showShortToast(e.getMessage());
                }

            }


            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
