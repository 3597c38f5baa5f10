/*
 * Loads the current user's training orders of one fixed type from the server into a
 * pull-to-refresh list, opens the lecture screen when a row is tapped, and, through the adapter's
 * own click callback, fetches one order's record and shows it in a full-screen popup. onCreateView
 * inflates the layout, then initEvents binds the adapter to the shared ReOrders list, then
 * initDatas clears that list and starts the request, or shows the empty layout when there is no
 * network. The status field is written by the adapter callback and read later by showPopupWindow.
 * The click listener dismisses whatever popupWindow currently holds.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.adapter.train.TrainAllAdapter;
import com.norvania.yanruyubiz.ago.entity.train.TOrderRecord;
import com.norvania.yanruyubiz.ago.entity.train.TrainOrder;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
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

public class TrainRefundFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView plOrder;
    private TrainAllAdapter adapter;
    private CApplication app;
    private PopupWindow popupWindow;
    private EmptyLayout lay_empty;
    /**
     * Status of the order whose record was last requested. It is set before the asynchronous
     * request, so a second tap before the first reply arrives changes the label the first popup
     * shows.
     */
    private String status = "";

    /**
     * One HttpUtils instance serves both requests, and each request sets its cache expiry right
     * before sending.
     */
    HttpUtils utils = new HttpUtils();
    /**
     * The adapter receives this same list object, getOrderType fills it in place, and isonclick
     * indexes it by row position.
     */
    private List<TrainOrder> ReOrders = new ArrayList<>();

    public TrainRefundFragment() {
    }

    @SuppressLint("ValidFragment")
    public TrainRefundFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        // The token sent with both requests is read from cApplication, assigned here.
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train, container, false);
        app = (CApplication) getActivity().getApplication();
        // initEvents must run first, because initDatas uses lay_empty and the response callback
        // uses adapter.
        initEvents();
        initDatas();
        return view;
    }

    protected void initEvents() {
        plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        adapter = new TrainAllAdapter(getActivity(), ReOrders);
        plOrder.setAdapter(adapter);
        adapter.setIsonclick(isonclick);
        plOrder.setOnItemClickListener(ItemListener);
    }

    protected void initDatas() {
        // The success callback only appends, so without this clear a second load would duplicate
        // every order.
        if (ReOrders != null && ReOrders.size() > 0) {
            ReOrders.clear();
        }
        // Without a network connection no request is sent, and the empty layout shows error type 1
        // instead.
        if (SystemTool.checkNet(getActivity())) {
            lay_empty.isLoading();
            getOrderType();
        } else {
            lay_empty.setVisibility(View.VISIBLE);
            lay_empty.setErrorType(1);
        }
    }

    /**
     * 按类型加载订单列表
     */
    private void getOrderType() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        // The server filters by this fixed type value, and the same value goes with every load.
        params.addQueryStringParameter("type", "3");
        // An expiry of 0 makes each call reach the server instead of reusing a cached response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.host.example:8999/web/px/user/loadTrainOrders.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String info = responseInfo.result;
                    JSONObject code = new JSONObject(info);
                    String data = null;
                    // The envelope carries "code" as a string, and "data" is read as text and
                    // parsed again. For example, {"code":"200","data":{"orders":[{...},{...}]}}
                    // yields two TrainOrder objects appended to ReOrders.
                    if ("200".equals(code.getString("code"))) {
                        data = code.getString("data");
                        JSONObject orders = new JSONObject(data);
                        data = orders.getString("orders");
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            TrainOrder order = JsonUtil.fromJson(array.getString(i), TrainOrder.class);
                            ReOrders.add(order);
                        }
                        // A 200 reply with an empty orders array ends in the same empty layout
                        // (type 3) as a server error.
                        if (ReOrders != null && ReOrders.size() > 0) {
                            adapter.setData(ReOrders);
                            adapter.notifyDataSetChanged();
                            lay_empty.setVisibility(View.GONE);
                        } else {
                            lay_empty.setErrorType(3);
                            lay_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On any other code, the message under data.error is shown as a toast. If
                        // that key is missing, the JSONException path below runs instead.
                        data = code.getString("data");
                        JSONObject error = new JSONObject(data);
                        String msg = error.getString("error");
                        ToastUtils.showShortToast(msg);
                        lay_empty.setErrorType(3);
                        lay_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure produces the same empty-layout state as an empty result.
                lay_empty.setErrorType(3);
                lay_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by the adapter with the row position, which indexes ReOrders directly.
     */
    TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {
        @Override
        public void onclick(int position) {
            TrainOrder order = ReOrders.get(position);
            if (order != null) {
                String orderNumer = order.getOrder_no();
                // A null or empty order number gets a toast and no request, and status is left
                // unchanged.
                if (orderNumer != null && orderNumer.length() > 0) {
                    status = order.getStatus();
                    getRecord(orderNumer);
                } else {
                    ToastUtils.showShortToast("订单号为空！");
                }
            }
        }
    };

    /**
     * 根据订单编号获取记录
     */
    public void getRecord(String number) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("order_no", number);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.host.example:8999/web/px/user/loadTrainOrderInfo.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String info = responseInfo.result;
                    JSONObject code = new JSONObject(info);
                    String data = null;
                    // Uses the same envelope as the list request. The record sits under
                    // data.loadTrainOrderInfo, and a popup is built only when parsing yields a
                    // non-null record.
                    if ("200".equals(code.getString("code"))) {
                        data = code.getString("data");
                        JSONObject orders = new JSONObject(data);
                        data = orders.getString("loadTrainOrderInfo");
                        TOrderRecord record = JsonUtil.fromJson(data, TOrderRecord.class);
                        if (record != null) {
                            showPopupWindow(record);
                        }
                    } else {
                        data = code.getString("data");
                        JSONObject error = new JSONObject(data);
                        String msg = error.getString("error");
                        ToastUtils.showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the exception's message is toasted and no popup appears.
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * 条目的点击事件, 跳转到课程详情界面
     */
    AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TrainOrder order = (TrainOrder) parent.getItemAtPosition(position);
            if (order != null) {
                String LectureId = order.getLecture_id();
                startActivity(new Intent(getActivity(), PeiXunZhuTiActivity.class).putExtra("id", LectureId).putExtra("state", 5));
            }
        }
    };

    /**
     * 展示此条目的详细信息
     */
    private void showPopupWindow(TOrderRecord record) {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_success, null);
        // A new popup is built on every call and replaces the field, so the listener always
        // dismisses the latest one. The later setFocusable(false) takes effect because it runs
        // before showAtLocation.
        popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        LinearLayout layout = (LinearLayout) views.findViewById(R.id.pop_success); // 最外层的布局
        TextView txt_empty = (TextView) views.findViewById(R.id.txt_empty);    // 空出地方，因为有背景色，可以dismiss
        TextView tv_state = (TextView) views.findViewById(R.id.tv_state);   // 运行状态
        TextView tv_ordernumber = (TextView) views.findViewById(R.id.tv_ordernumber);  // 订单号
        TextView tv_theme = (TextView) views.findViewById(R.id.tv_theme); // 培训主题
        TextView tv_time = (TextView) views.findViewById(R.id.tv_time); // 培训时间
        TextView tv_address = (TextView) views.findViewById(R.id.tv_address); // 培训地址
        TextView tv_number = (TextView) views.findViewById(R.id.tv_number); // 票号
        ImageView img_phone = (ImageView) views.findViewById(R.id.img_phone);  // 客服电话
        ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);
        // All three clickable views share one listener, which dispatches on view id.
        iv_cancle.setOnClickListener(listener);
        txt_empty.setOnClickListener(listener);
        img_phone.setOnClickListener(listener);
        if (record != null) {
            // The service number travels to the click listener as the view tag. A missing number
            // becomes an empty string, which the listener answers with a toast.
            if (record.getService_tel() != null && record.getService_tel().length() > 0) {
                img_phone.setTag(record.getService_tel());
            } else {
                img_phone.setTag("");
            }
            // Each field is filled only when the record value is non-empty; otherwise the layout's
            // own text remains.
            if (record.getAddress() != null && record.getAddress().length() > 0) {
                tv_address.setText(record.getAddress());
            }
            if (record.getOrder_no() != null && record.getOrder_no().length() > 0) {
                tv_ordernumber.setText("订单号:" + record.getOrder_no());
            }
            if (record.getTitle() != null && record.getTitle().length() > 0) {
                tv_theme.setText(record.getTitle());
            }
            // The start time is converted with TimeUtil.Time_String, and the converted end time is
            // appended after the range separator only when present. A record with no start time
            // leaves the time view untouched even if it has an end time.
            if (record.getStart_time() != null && record.getStart_time().length() > 0) {
                String start = TimeUtil.Time_String(record.getStart_time());
                if (record.getEnd_time() != null && record.getEnd_time().length() > 0) {
                    start = start + "至" + TimeUtil.Time_String(record.getEnd_time());
                }
                tv_time.setText(start);
            }
            if (record.getTicket_no() != null && record.getTicket_no().length() > 0) {
                tv_number.setText(record.getTicket_no());
            }
            // Only the four codes 20, 40, 55 and 60 map to a label, and any other value leaves the
            // state text as the layout defines it.
            if (status != null && status.length() > 0) {
                if ("20".equals(status)) {
                    tv_state.setText("状态: 报名成功");
                } else if ("40".equals(status)) {
                    tv_state.setText("状态: 活动结束");
                } else if ("55".equals(status)) {
                    tv_state.setText("状态: 等待退款");
                } else if ("60".equals(status)) {
                    tv_state.setText("状态: 退款成功");
                }
            }
        }
        // Anchored to the fragment's root view at the bottom; with MATCH_PARENT size it covers the
        // screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The close icon and the blank area both just dismiss the popup; the blank area
                // exists so a tap outside the content closes it.
                case R.id.iv_cancle:
                    popupWindow.dismiss();
                    break;
                case R.id.txt_empty:
                    popupWindow.dismiss();
                    break;
                case R.id.img_phone:
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. An empty tag shows a toast instead.
                    String tel = (String) v.getTag();
                    if (tel != null && tel.length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + tel);
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast("暂无手机号");
                    }
                    break;
            }
        }
    };
}
