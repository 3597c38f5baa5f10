/*
 * Lists the first page of wallet log entries returned for the query with tradeType "1", and opens
 * a detail screen when one is tapped. onCreateView inflates the layout and first runs initEvents,
 * which wires the ListView to an adapter over the shared blanceAlls list. It then runs initDatas,
 * which clears the list and fires a GET; this must come second because the callback fills that
 * list and toggles the views that initEvents looks up. A "200" reply is parsed from data.list and
 * the list or a placeholder image is shown; any other code, or a failure, is reported with a short
 * toast.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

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

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.BlanceYueActivity;
import com.norvania.yanruyubiz.adapter.train.BlanceAllAdapter;
import com.norvania.yanruyubiz.ago.entity.train.BlanceAll;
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

public class BlanceIncomeFragment extends BaseFragment {
    private View view;
    /**
     * The cache expiry of this HttpUtils is reset to 0 before each request.
     */
    HttpUtils utils = new HttpUtils();
    BlanceAllAdapter adapter;
    /**
     * The adapter keeps this same instance, so it is only ever cleared and appended to, never
     * replaced.
     */
    List<BlanceAll> blanceAlls = new ArrayList<>();
    /**
     * Reassigned from the hosting activity in onCreateView; sendRequest reads its token and role
     * from the inherited cApplication, not from this field.
     */
    private CApplication application;
    ImageView iv_zhanweitu;
    private ListView lv_list;
    /**
     * Holds the id of the last tapped entry and is sent as the "id" extra.
     */
    String id;

    /**
     * Used by Android when it re-creates the fragment; the fields set by the other constructor
     * stay unset on that path.
     */
    public BlanceIncomeFragment() {
    }

    /**
     * Lint warns on non-default fragment constructors because the system will not call them on
     * re-creation.
     */
    @SuppressLint("ValidFragment")
    public BlanceIncomeFragment(CApplication application, Activity activity, Context context) {
        super(application, activity, context);
        this.application = application;
    }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
     Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_blance, container, false);
         application = (CApplication) getActivity().getApplication();
         initEvents();
         // Runs after initEvents because the response callback needs the adapter and both views.
         initDatas();
         return view;
     }

     private void initEvents() {
         iv_zhanweitu = (ImageView) view.findViewById(R.id.iv_zhanweitu);
         lv_list = (ListView) view.findViewById(R.id.lv_list);
         adapter = new BlanceAllAdapter(getActivity(), blanceAlls);
         lv_list.setAdapter(adapter);
         lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 BlanceAll blanceAll= (BlanceAll) parent.getItemAtPosition(position);
                 // The id parameter of onItemClick shadows the field, hence the qualified access.
                 BlanceIncomeFragment.this.id = blanceAll.getId();
                 Intent intent=new Intent();
                 intent.putExtra("id",BlanceIncomeFragment.this.id);
                 intent.setClass(getActivity(),BlanceYueActivity.class);
                 startActivity(intent);
             }
         });
     }

     private void initDatas() {
         // The list outlives the view, so a second onCreateView would otherwise append fresh
         // results after the old ones.
         if (blanceAlls != null && blanceAlls.size() > 0) {
             blanceAlls.clear();
         }
         sendRequest();
     }

     private void sendRequest() {
         RequestParams params = new RequestParams();
         params.addQueryStringParameter("token", cApplication.getToken());
         params.addQueryStringParameter("userType",cApplication.getUserRole());
         params.addQueryStringParameter("type", "1");
         // tradeType is the only parameter that sets this query apart from the other wallet log
         // fragments in this package.
         params.addQueryStringParameter("tradeType", "1");
         params.addQueryStringParameter("start","0");
         // Asks for at most five records starting at offset 0; no later page is ever requested.
         params.addQueryStringParameter("count","5");

         // Expiry 0 stops xUtils from reusing a cached GET response.
         utils.configCurrentHttpCacheExpiry(0);
         utils.send(HttpRequest.HttpMethod.GET, "http://www.walletapp.example:8999/web/px/user/findWalletLog.do", params, new RequestCallBack<String>() {

             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                 String result = responseInfo.result;
                 try {
                     JSONObject json = new JSONObject(result);
                     // Android's getString turns a numeric code into text, so 200 and "200" both
                     // match below.
                     String code = json.getString("code");
                     if ("200".equals(code)) {
                         // data is turned into text and parsed again, so it may arrive either as
                         // an object or as a JSON string.
                         String data = json.getString("data");
                         JSONObject jsonObject = new JSONObject(data);
                         JSONArray jsonArray = jsonObject.getJSONArray("list");
                         for (int i=0;i<jsonArray.length();i++){
                             BlanceAll fromJson = JsonUtil.fromJson(jsonArray.getString(i),BlanceAll.class);
                             blanceAlls.add(fromJson);
                         }
                         // Show the placeholder image when there are no entries
                         if (blanceAlls != null && blanceAlls.size() > 0){
                             // With, say, two parsed entries the list is shown; with none the
                             // placeholder takes its place.
                             lv_list.setVisibility(View.VISIBLE);
                             iv_zhanweitu.setVisibility(View.GONE);
                         } else  {
                             lv_list.setVisibility(View.GONE);
                             iv_zhanweitu.setVisibility(View.VISIBLE);
                         }

                         // Without this, the ListView keeps drawing the old row count.
                         adapter.notifyDataSetChanged();

                     } else {

                         // A non-200 reply is expected to carry its message at data.error; if it
                         // does not, only the stack trace is printed.
                         String data = json.getString("data");

                         JSONObject json2 = new JSONObject(data);

                         String string = json2.getString("error");

                         ToastUtils.showShortToast(string);

                     }
                 } catch (JSONException e) {
                     // A failure inside the loop leaves the entries already appended in the list,
                     // but the adapter is not told.
                     e.printStackTrace();
                 }
             }

             @Override
             public void onFailure(HttpException error, String msg) {
                 // When no exception object is given, the callback's message string is shown.
                 if (error != null) {
                     ToastUtils.showShortToast(error.getMessage());
                 } else {
                     ToastUtils.showShortToast(msg);
                 }
             }
         });
     }
}
