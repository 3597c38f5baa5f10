/*
 * Search page of the member area: on creation it loads a list into FindAdapter, and pressing Enter
 * in the search box opens Search_activity with the typed text. list is the adapter's backing
 * store, and sendRequest replaces its contents and notifies the adapter. The adapter must
 * therefore exist before any reply arrives, which initView ensures by running before initDatas.
 */
package com.norvania.yanruyubiz.ago.fragment.boss.purchasing.privilege;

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

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.Search_activity;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.privilege.FindAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.FindEnty;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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

/*
 *  会员专区  搜索页面
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment {

    private View view;
    private EditText et_search;
    private CApplication app;
    private EmptyLayout lay_empty;

    private HttpUtils http = new HttpUtils();
    /**
     * Backing list passed to FindAdapter; refilled in place on each successful load so the adapter
     * keeps the same reference.
     */
    List<FindEnty.DataEntity.ListEntity> list = new ArrayList<FindEnty.DataEntity.ListEntity>();
    FindAdapter adapter;
    private ListView listView;// 搜索列表

    /**
     * Passes the application, activity and context to the base class and keeps the application in
     * the inherited cApplication field.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(CApplication application, Activity activity,
                          Context context) {
        super(application, activity, context);
        this.cApplication = application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        app = (CApplication) getActivity().getApplication();
        initView();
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
        // A zero divider height removes the gap between rows.
        listView.setDividerHeight(0);
    }

    /**
     * Loads only when SystemTool reports a connection; otherwise a toast asks the user to check
     * the network and the list stays as it was.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())){
            sendRequest();
        }else {
            ToastUtils.showShortToast("请检查网络!");
        }
    }

    /**
     * Same as initDatas() but checks the network with the context the caller passes, so a holder
     * of this fragment can trigger a reload.
     */
    public void initDatas(Context context) {
        if (SystemTool.checkNet(context)){
            sendRequest();
        }else {
            ToastUtils.showShortToast("请检查网络!");
        }
    }


    /**
     * Handles only the Enter key-down event; the up event and every other key return false, so
     * normal typing reaches the EditText.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软键盘
                //1.首先得到InputMethodManager 对象
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard only when the input method is active.
                if (imm.isActive()) {
                    //如果开启
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), //得到焦点的控件
                            0);
                }

                // Emptiness is tested on the trimmed text, but the untrimmed text is sent. For
                // example, "  tea " passes and is sent with its spaces, while "   " only shows the
                // prompt toast.
                if (et_search.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent(getActivity(), Search_activity.class);
                    intent.putExtra("name", et_search.getText().toString());
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast("请输入要搜索的内容");
                }
                // Returning true consumes the Enter press, so the view's own key handling does not
                // also see it.
                return true;
            }
            return false;
        }
    };

    /**
     * Requests the list with no filter. On code 200 the whole body is parsed into FindEnty and its
     * data.list is copied in, while other codes toast data.error. lay_empty is hidden after
     * success, error code, parse failure and network failure alike.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("", "");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/findload.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");

                            if ("200".equals(code)) {
                                FindEnty findEnty = JsonUtil.fromJson(result, FindEnty.class);
                                list.clear();
                                // A null or empty data.list leaves the list cleared, so the
                                // adapter shows no rows.
                                if (findEnty.getData().getList() != null && findEnty.getData().getList().size() > 0) {
                                    list.addAll(findEnty.getData().getList());
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                String data = jsonObject.getString("data");
                                String msg = new JSONObject(data).getString("error");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            lay_empty.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                        lay_empty.setVisibility(View.GONE);
                    }

                    // A failure toasts the exception message, or the message string when there is
                    // no exception.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else ToastUtils.showShortToast(s);
                        lay_empty.setVisibility(View.GONE);
                    }
                });
    }
}
