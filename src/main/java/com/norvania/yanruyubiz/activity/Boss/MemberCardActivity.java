/*
 * Shows the package cards of one purchase in a list. onCreate binds the title bar and list views.
 * initDatas then reads "buyId" from the intent extras, sends a GET request with the token and
 * buyInfoId, and binds an adapter over the still empty cards list. When the response arrives, each
 * element of data.list is parsed into a MemberCard and collected in memberCards. setData then
 * copies those into cards and tells the adapter to redraw. The adapter keeps the same cards
 * instance, and the code only appends to that list and never replaces it.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MembercardAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.MemberCard;
import com.norvania.yanruyubiz.util.JsonUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:老板端 套餐卡页面
 */
public class MemberCardActivity extends BaseActivity {
    private MScrollView msData;
    private MListView mlData;
    HttpUtils http = new HttpUtils();
    /**
     * Parsed results from the response, kept apart from the list that backs the adapter.
     */
    private List<MemberCard>  memberCards = new ArrayList<MemberCard>();
    /**
     * The list handed to MembercardAdapter; it must remain this same object, or
     * notifyDataSetChanged would redraw a list the adapter no longer reads.
     */
    private List<MemberCard>  cards = new ArrayList<MemberCard>();

    MembercardAdapter membercardAdapter;
    private View icdTitle;
    private String buyId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bremark);
        // assignViews must run before initDatas, because initDatas sets the adapter on mlData.
        assignViews();
        initDatas();
        initEvents();

    }





    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setText("套餐卡");
        ((ImageView)icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        msData = (MScrollView) findViewById(R.id.ms_data);
        mlData = (MListView) findViewById(R.id.ml_data);
    }

    @Override
    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = new Bundle();
        // The fresh Bundle is discarded at once. getExtras returns null when the intent carries no
        // extras, and then no request is sent and the list stays empty.
        bundle = getIntent().getExtras();
        if(bundle!=null){
            buyId = bundle.getString("buyId");
            RequestParams rp = new RequestParams();
            rp.addQueryStringParameter("token", cApplication.getToken());
            rp.addQueryStringParameter("buyInfoId", buyId);
            getData(rp);
        }
        //获取list  数据  添加到页面
        membercardAdapter = new MembercardAdapter(MemberCardActivity.this, cards);
        mlData.setAdapter(membercardAdapter);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:  //返回
                    finish();
                    break;
            }
        }
    };

    public void getData(RequestParams params) {
        // A cache expiry of 0 makes every GET fetch a fresh response instead of reusing a cached
        // one.
        http.configCurrentHttpCacheExpiry(0);
        //发起 get 请求
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/cardall.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // The code is compared as a string; getString turns a numeric 200 into "200"
                    // as well.
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        // data and list are read as strings and parsed again. A missing key throws
                        // JSONException, which is shown as a toast below.
                        String list =  jsonObject.getString("list");
                        JSONArray jsonArray = new JSONArray(list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MemberCard car = JsonUtil.fromJson(jsonArray.getString(i),MemberCard.class);
                            memberCards.add(car);
                        }

                    }
                    // Runs for any code. With a non-200 code nothing is added, and the adapter is
                    // simply refreshed.
                    setData();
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


    public void setData(){
        // Only a non-empty result is appended. For example, three parsed cards grow cards from 0
        // to 3 entries, while an empty list leaves it unchanged.
        if (memberCards!=null && memberCards.size()>0){
            cards.addAll(memberCards);
        }else if(cards!=null && cards.size()>0){

        }
        membercardAdapter.notifyDataSetChanged();
    }

}
