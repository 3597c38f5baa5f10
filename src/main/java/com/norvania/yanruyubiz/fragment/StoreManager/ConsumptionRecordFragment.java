/*
 * Hosts a pull-to-refresh list that pages through server records ten at a time. The fragment is
 * its own IXListViewListener: pulling down resets pageNum to 0, pulling up advances it, and both
 * call initDatas, which sends a GET for the current page. A response that parses, and any failed
 * request, ends in onLoad, which stamps the refresh time and stops both indicators so the list can
 * be pulled again.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.PetDetailAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.bean.RefreshTime;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ConsumptionRecordFragment extends BaseFragment implements IXListViewListener {
  private View view;
  private PullToRefreshSwipeMenuListView listView;
  private PetDetailAdapter adapter;
  private TextView img_bg;

  HttpUtils httpUtils = new HttpUtils();
  CApplication app;
  /**
   * Zero-based page index sent with each request. onRefresh sets it to 0 and onLoadMore adds one
   * to it before requesting.
   */
  private int pageNum = 0;
  private int pageSize = 10;

  public ConsumptionRecordFragment() {
  }
  @SuppressLint("ValidFragment")
  public ConsumptionRecordFragment(CApplication application, Activity activity, Context ctx) {
    super(application, activity, ctx);
    this.cApplication = application;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the views are set up here; onCreateView itself sends no request.
    view = inflater.inflate(R.layout.fragment_order, container, false);
    app = (CApplication) getActivity().getApplication();
    initView();
    return view;
  }

  private void initView() {
    img_bg=(TextView) view.findViewById(R.id.img_bg);

    listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_list);
    adapter = new PetDetailAdapter(getActivity());
    listView.setAdapter(adapter);

    // Both pull directions are enabled and report to this fragment's onRefresh and onLoadMore.
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setXListViewListener(this);

  }

  @Override
  protected void initEvents() {

  }

  @Override
  protected void initDatas() {
      sendRequest();
  }

  private void sendRequest() {
    RequestParams params = new RequestParams();
    params.addQueryStringParameter("token", app.getToken());
    params.addQueryStringParameter("type", "4");
    params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
    params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
    httpUtils.configCurrentHttpCacheExpiry(0);
    httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectStaffMessage.do", params, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
          JSONObject json = new JSONObject(result);
          String code = json.getString("code");
          // Any code other than "200" parses the "data" member as a nested JSON string and shows
          // its "error" text.
          if (!code.equals("200")) {
            String data = json.getString("data");
            JSONObject json2 = new JSONObject(data);
            String error = json2.getString("error");
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
          }
          // onLoad runs after every parsed response, whether or not the code was "200".
          onLoad();
        } catch (Exception e) {
          Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(HttpException e, String s) {
        onLoad();
      }
    });
  }
  // Records the refresh time and stops the pull-to-refresh / load-more indicators
  private void onLoad() {
    // The stamp uses month-day hour:minute in the device locale. The header shows the value read
    // back from RefreshTime rather than this local string.
    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
    listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
    listView.stopRefresh();
    listView.stopLoadMore();
  }
  @Override
  public void onRefresh() {
    // With no connection only the refresh spinner is stopped, and pageNum keeps its value.
    if (SystemTool.checkNet(getActivity())) {
      pageNum = 0;
      initDatas();
    } else {
      listView.stopRefresh();
    }
  }

  @Override
  public void onLoadMore() {
    // The page advances only when a network is available, so a pull made offline does not skip a
    // page.
    if (SystemTool.checkNet(getActivity())) {
      pageNum++;
      initDatas();
    }
  }

}
