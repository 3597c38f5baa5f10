/*
 * Lists the user's direct subordinates and lets the user drill into a member's own subordinates or
 * file a request to replace a member. sendRequest fetches the top level. sendRequest1 replaces the
 * rows with a chosen member's children and raises the depth counter num, which is passed to the
 * adapter. Both requests parse a JSON body of code, then data, then resultData into memberses, the
 * list the MymemberAdapter displays. The adapter reports row positions through two callbacks: one
 * drills down, the other stores the member's id and opens a dialog. The confirmed reason is then
 * POSTed by SendReason using the shared id and reason fields.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.toker.MymemberAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.toker.MyMembers;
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
 * 拓客宝管理首页-------我的下级
 */
public class MymemberFragment extends BaseFragment {
    CApplication app;
    /**
     * One HttpUtils serves all requests; cache expiry is set to 0 before each send so responses
     * are not reused from the cache.
     */
    HttpUtils utils = new HttpUtils();
    /**
     * The same list object is handed to the adapter and is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to refresh the rows.
     */
    List<MyMembers> memberses = new ArrayList<>();
    private ListView pl_order;
    private MymemberAdapter adapter;
    String reason, id;
    /**
     * Initial adapter type; sendRequest1 switches the adapter to type 1 when it shows a member's
     * children.
     */
    int type = 0;
    /**
     * Drill depth: 0 at the top level, increased by one for each drill that returns rows, e.g. top
     * list then two drills gives 2.
     */
    int num = 0;

    public MymemberFragment() {
        super();
    }

    /**
     * Only the base class receives the arguments; this class's app field is set in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public MymemberFragment(CApplication application, Activity activity,
                            Context context) {
        super(application, activity, context);

    }

    /**
     * Clears the rows at once so stale data is not shown while the request runs, resets depth to 0
     * and refetches the top level; this needs adapter, which onCreateView creates before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (memberses != null && memberses.size() > 0) {
            memberses.clear();
            adapter.notifyDataSetChanged();
        }
        num = 0;
        adapter.setNum(num);
        this.sendRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toker_mymembers, null);
        app = (CApplication) getActivity().getApplication();
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        pl_order = (ListView) view.findViewById(R.id.pl_order);
        // The adapter receives the list reference plus the starting type and num.
        adapter = new MymemberAdapter(getActivity(), memberses, type, num);
        pl_order.setAdapter(adapter);
        adapter.setLookonclick(onclick);
        adapter.setChangepeople(change);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // Also called from ManageFragment on a tab click; it returns to the top level and reloads.
        num = 0;
        adapter.setNum(num);
        this.sendRequest();
    }

    // 我的直推团队
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // Same mapping as the home page, "0" to "1" and "1" to "2"; for any other type no type
        // parameter is sent.
        if ("0".equals(app.getType())) {
            params.addQueryStringParameter("type", "1");

        } else if ("1".equals(app.getType())) {
            params.addQueryStringParameter("type", "2");
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/toker/Merchant/findDownOneLine.do", // 拓客宝网络请求链接
                params, new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            String code = obj.getString("code");
                            // Only code "200" is handled; other codes and onFailure leave the list
                            // as it was, with no message.
                            if ("200".equals(code)) {
                                // Clearing happens here, after the response arrives, so the
                                // previous rows stay visible until new data replaces them.
                                if (memberses != null && memberses.size() > 0) {
                                    memberses.clear();
                                }
                                String data = obj.getString("data");
                                JSONObject data1 = new JSONObject(data);
                                JSONArray resultData; // 获取Objct中JsonArray
                                resultData = data1.getJSONArray("resultData");
                                for (int i = 0; i < resultData.length(); i++) {
                                    MyMembers myMembers = JsonUtil.fromJson(
                                            resultData.getString(i),
                                            MyMembers.class);
                                    memberses.add(myMembers);
                                    // After the loop, id holds the last row's user id; the change
                                    // callback overwrites it with the tapped row's id before the
                                    // dialog uses it.
                                    id = myMembers.getUser_id();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    // 查看成员的下级
    private void sendRequest1(String nextid) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // searchUserId selects whose subordinates are returned; no type parameter is sent on this
        // request.
        params.addQueryStringParameter("searchUserId", nextid);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/toker/Merchant/findDownOneLine.do", // 拓客宝网络请求链接
                params, new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            String code = obj.getString("code");
                            if ("200".equals(code)) {
                                String data = obj.getString("data");
                                JSONObject data1 = new JSONObject(data);
                                JSONArray resultData; // 获取Objct中JsonArray
                                resultData = data1.getJSONArray("resultData");
                                // An empty result leaves the list and num untouched and shows a
                                // toast, so the user stays on the current level.
                                if (resultData != null && resultData.length() > 0) {
                                    if (memberses != null
                                            && memberses.size() > 0) {
                                        memberses.clear();
                                    }
                                    for (int i = 0; i < resultData
                                            .length(); i++) {
                                        adapter.setType(1);
                                        MyMembers myMembers = JsonUtil.fromJson(
                                                resultData.getString(i),
                                                MyMembers.class);
                                        memberses.add(myMembers);
                                        id = myMembers.getUser_id();
                                    }
                                    // Raised once per successful drill, after the rows are
                                    // refilled, e.g. going from 0 to 1 on the first drill.
                                    num++;
                                    adapter.setNum(num);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showShortToast("暂无下级");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    MymemberAdapter.lookonclick onclick = new MymemberAdapter.lookonclick() {

        @Override
        public void onclick(int position) {
            // position indexes memberses, the same list the adapter shows, so it refers to the
            // tapped row.
            MyMembers myMembers = memberses.get(position);
            String nextid = myMembers.getUser_id();
            sendRequest1(nextid);
        }
    };

    MymemberAdapter.changepeople change = new MymemberAdapter.changepeople() {

        @Override
        public void onclick(int position) {
            // id is set before the dialog opens, so SendReason targets the tapped member.
            id = memberses.get(position).getUser_id();
            DialogChangePeople();
        }
    };

    // alertdialog————申请换人
    private void DialogChangePeople() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // The dialog is shown first; its window is then resized and given the custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Width is 80% of the screen width, truncated, e.g. 1080 px gives 864 px.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_apply_substitution);
        // Clearing these flags lets the EditText in the custom layout take focus and open the soft
        // keyboard, which AlertDialog blocks by default when it has no input field of its own.
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard starts hidden, and the window resizes when the keyboard appears.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText et_reason = (EditText) window
                .findViewById(R.id.et_reason);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"".equals(et_reason) && et_reason.getText().length() > 0) {
                    // The reason must be 1 to 100 characters: 0 prompts for a reason, 101 shows
                    // the limit toast, and 100 is accepted.
                    if (et_reason.getText().length() <= 100) {
                        reason = et_reason.getText().toString();
                        // reason is stored in the field before SendReason reads it, and the dialog
                        // closes only on valid input.
                        SendReason();
                        alertDialog.dismiss();
                    } else {
                        showShortToast("最多输入100个字");
                    }
                } else {
                    showShortToast("请输入换人理由");
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // 申请换人网络请求
    private void SendReason() {
        // The parameters go in the query string even though this is a POST; id and reason come
        // from the fields set by the change callback and the dialog.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("replacePersionId", id); // 被替换的userID
        params.addQueryStringParameter("reason", reason); // 换人理由
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(
                HttpRequest.HttpMethod.POST,
                "http://www.server.example:8999/web/toker/Merchant/replacePersion.do", // 拓客宝POST网络请求链接
                params, new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String response = responseInfo.result;
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // On "200" a success toast is shown; any other code shows the server's
                            // data.error text as a toast. A malformed body is only logged.
                            if ("200".equals(code)) {
                                String data = obj.getString("data");
                                JSONObject data1 = new JSONObject(data);
                                String result = data1.getString("result");
                                Toast.makeText(getActivity(), "申请成功", Toast.LENGTH_SHORT).show();
                            } else {
                                String data = obj.getString("data");
                                JSONObject data1 = new JSONObject(data);
                                String error = data1.getString("error");
                                showShortToast(error);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

}
