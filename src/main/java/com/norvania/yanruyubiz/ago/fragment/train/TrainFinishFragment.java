/*
 * Shows the signed-in user's training orders, requested with type "2", in a pull-to-refresh list,
 * with an empty layout that covers no network, failed requests and empty results. onCreateView
 * inflates the layout and wires the adapter and listeners, then initDatas clears the shared
 * FinisOrders list and starts the GET request whose callback fills it. Tapping the adapter's
 * button fetches that order's detail record, and the response opens a full-screen popup. Tapping a
 * row opens a detail activity for the row's lecture id. The tapped order's status and the last
 * fetched detail record are kept in fields, because the popup and its map button read them later.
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
import com.norvania.yanruyubiz.ago.activity.train.MapViewActivity;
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

/**
 * The framework re-creates fragments through the public no-argument constructor, so values passed
 * only to the three-argument constructor are not supplied then; the annotation silences the lint
 * check that flags this.
 */
@SuppressLint("ValidFragment")
public class TrainFinishFragment extends BaseFragment {
    private PullToRefreshListView plOrder;
    private EmptyLayout lay_empty;
    private View view;
    private CApplication app;
    private PopupWindow popupWindow;
    /**
     * Latest detail record from getRecord; the map button handler reads it after the popup is
     * already showing.
     */
    TOrderRecord orderRecord;
    /**
     * Status of the order whose button was last tapped, saved before the detail request so
     * showPopupWindow can label it.
     */
    private String status = "";
    /**
     * One HttpUtils instance serves both the list request and the detail request.
     */
    HttpUtils utils = new HttpUtils();
    /**
     * The same list instance is handed to the adapter, and adapter callback positions index into
     * it, so it must stay in the adapter's order.
     */
    private List<TrainOrder> FinisOrders = new ArrayList<>();
    private TrainAllAdapter adapter;

    public TrainFinishFragment() {

    }

    /**
     * Also stores cApplication here, since both requests read the token, and the list request the
     * user role, from it.
     */
    public TrainFinishFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_train, container, false);
        app = (CApplication) getActivity().getApplication();
        // initEvents has to run first: initDatas uses lay_empty, and the request callback uses
        // adapter.
        initEvents();
        initDatas();
        return view;
    }

    protected void initEvents() {
        plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        adapter = new TrainAllAdapter(getActivity(), FinisOrders);
        plOrder.setAdapter(adapter);
        adapter.setIsonclick(isonclick);
        plOrder.setOnItemClickListener(ItemListener);
    }

    protected void initDatas() {
        // The response callback appends to this list, so it is emptied first to keep a repeated
        // load from duplicating orders.
        if (FinisOrders != null && FinisOrders.size() > 0) {
            FinisOrders.clear();
        }
        // With no network, no request is sent and the empty layout shows error type 1 instead.
        if (SystemTool.checkNet(getActivity())) {
            lay_empty.isLoading();
            getOrderType();
        } else {
            lay_empty.setVisibility(View.VISIBLE);
            lay_empty.setErrorType(1);
        }
    }

    TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {
        @Override
        public void onclick(int position) {
            // position comes from the adapter and indexes FinisOrders; an order without an order
            // number only raises a toast and fetches nothing.
            TrainOrder trainOrder = FinisOrders.get(position);
            if (trainOrder != null) {
                String orderNo = trainOrder.getOrder_no();
                if (orderNo != null && orderNo.length() > 0) {
                    status = trainOrder.getStatus();
                    getRecord(orderNo);
                } else {
                    ToastUtils.showShortToast("订单号为空！");
                }
            }

        }
    };

    /**
     * 获取培训订单列表
     */
    private void getOrderType() {
        // Token, user role and the fixed type "2" are all sent as query-string parameters of a
        // GET.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken()); //用户token
        params.addQueryStringParameter("userType", cApplication.getUserRole()); //所属分组
        params.addQueryStringParameter("type", "2"); //订单状态
        // A cache expiry of 0 keeps xUtils from answering this GET with a cached earlier response,
        // so the list is always fetched fresh.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/user/loadTrainOrders.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    // Expected shape: a string "code", and under "data" an object whose "orders"
                    // array holds one order per element; getString returns nested JSON as text,
                    // which is then parsed again.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject result_list = new JSONObject(data);
                        String order = result_list.getString("orders");
                        JSONArray array = new JSONArray(order);
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is mapped to TrainOrder through JsonUtil and appended,
                            // so an array of 3 orders adds 3 rows after the clear in initDatas.
                            TrainOrder trainOrder = JsonUtil.fromJson(array.getString(i), TrainOrder.class);
                            FinisOrders.add(trainOrder);
                        }

                        // With at least one order the list is refreshed and the empty layout
                        // hidden; an empty array shows error type 3 instead.
                        if (FinisOrders != null && FinisOrders.size() > 0) {
                            adapter.setData(FinisOrders);
                            adapter.notifyDataSetChanged();
                            lay_empty.setVisibility(View.GONE);
                        } else {
                            lay_empty.setErrorType(3);
                            lay_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any code other than "200" is expected to carry a message in data.error,
                        // which is toasted before the empty layout is shown.
                        String data = jsonObject.getString("data");
                        JSONObject result_list = new JSONObject(data);
                        String error = result_list.getString("error");
                        ToastUtils.showShortToast(error);
                        lay_empty.setErrorType(3);
                        lay_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body ends here without changing the views, so the
                    // empty layout stays in its loading state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP failure shows the same error type 3 as an empty result.
                lay_empty.setErrorType(3);
                lay_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**-----获取订单信息-----*/

    public void getRecord(String orderno) {
        // Only the token and the order number are sent; the order's status is not requested here
        // and comes from the status field instead.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken()); //用户token
        params.addQueryStringParameter("order_no", orderno);   //订单号
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/user/loadTrainOrderInfo.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject result_list = new JSONObject(data);
                        String info = result_list.getString("loadTrainOrderInfo");
                        // The record sits under data.loadTrainOrderInfo; the popup opens only when
                        // JsonUtil yields a non-null record.
                        orderRecord = JsonUtil.fromJson(info, TOrderRecord.class);
                        if (orderRecord != null) {
                            showPopupWindow(orderRecord);
                        }
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject result_list = new JSONObject(data);
                        String error = result_list.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed detail request just toasts the exception message, and no popup opens.
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }


    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both close controls dismiss the popup. The phone button reads the number that
            // showPopupWindow put in its tag, and an empty tag gives a toast.
            switch (v.getId()) {
                case R.id.iv_cancle:
                    popupWindow.dismiss();
                    break;
                case R.id.txt_empty:
                    popupWindow.dismiss();
                    break;
                case R.id.img_phone:
                    String service_tel = (String) v.getTag();
                    if (service_tel != null && service_tel.length() > 0) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + service_tel);
                        intent.setData(data);
                        startActivity(intent);

                    } else {
                        ToastUtils.showShortToast("暂无手机号");
                    }
                    break;

                case R.id.img_daohang:
                    // Name and address are always bundled, but MapViewActivity starts only when
                    // both latitude and longitude are non-empty; otherwise only a toast appears.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MapViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", orderRecord.getTitle());//名字
                    bundle.putString("address", orderRecord.getAddress());//地址
                    if (orderRecord.getLatitude() == null || orderRecord.getLatitude().length() <= 0 ||
                            orderRecord.getLongitude() == null || orderRecord.getLongitude().length() <= 0) {
                        ToastUtils.showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
                    } else {
                        bundle.putString("latitude", orderRecord.getLatitude());//纬度
                        bundle.putString("longitude", orderRecord.getLongitude());//经度
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * --------------------弹出窗口----
     */
    private void showPopupWindow(TOrderRecord orderRecord) {

        // Inflated with a null parent because a PopupWindow supplies no parent view.
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_success, null);

        // Any earlier popup is dismissed and dropped, so the null check below always passes and
        // each detail record gets a freshly built popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupWindow == null) {
            // -1 is MATCH_PARENT for both width and height, so the popup covers the screen;
            // focusable is given true here, then turned off on the next line.
            popupWindow = new PopupWindow(views, -1, -1, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);

            // pop_success is looked up but given no listener or content.
            LinearLayout pop_success = (LinearLayout) views.findViewById(R.id.pop_success);
            TextView txt_empty = (TextView) views.findViewById(R.id.txt_empty);

            TextView tv_state = (TextView) views.findViewById(R.id.tv_state);
            TextView tv_ordernumber = (TextView) views.findViewById(R.id.tv_ordernumber);
            TextView tv_theme = (TextView) views.findViewById(R.id.tv_theme);
            TextView tv_time = (TextView) views.findViewById(R.id.tv_time);
            TextView tv_address = (TextView) views.findViewById(R.id.tv_address);
            TextView tv_number = (TextView) views.findViewById(R.id.tv_number);

            ImageView img_phone = (ImageView) views.findViewById(R.id.img_phone);
            ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);
            ImageView img_daohang = (ImageView) views.findViewById(R.id.img_daohang);

            iv_cancle.setOnClickListener(listener);
            txt_empty.setOnClickListener(listener);
            img_phone.setOnClickListener(listener);
            img_daohang.setOnClickListener(listener);

            // Each text view is filled only when its field is non-empty; otherwise it keeps the
            // text from the layout.
            if (orderRecord != null) {
                String phone = orderRecord.getService_tel();
                if (phone != null && phone.length() > 0) {
                    img_phone.setTag(orderRecord.getService_tel());
                } else {
                    img_phone.setTag("");
                }

                String address = orderRecord.getAddress();
                if (address != null && address.length() > 0) {
                    tv_address.setText(orderRecord.getAddress());
                }

                String ordernumber = orderRecord.getOrder_no();
                if (ordernumber != null && ordernumber.length() > 0) {
                    tv_ordernumber.setText("订单号:"+orderRecord.getOrder_no());
                }

                String theme = orderRecord.getTitle();
                if (theme != null && theme.length() > 0) {
                    tv_theme.setText(orderRecord.getTitle());
                }

                // The end time is appended after "至" only when present: start A and end B give
                // "A至B", start A alone gives "A", and no start leaves the view untouched even if
                // an end exists.
                String start_time = orderRecord.getStart_time();
                if (start_time != null && start_time.length() > 0) {
                    String Time_start = TimeUtil.TimeToString(orderRecord.getStart_time());
                    String Time_end = "";
                    if (orderRecord.getEnd_time() != null && orderRecord.getEnd_time().length() > 0) {
                        Time_end = TimeUtil.TimeToString(orderRecord.getEnd_time());
                        Time_start += "至" + Time_end;
                    }
                    tv_time.setText(Time_start);
                }

                String ticket_no = orderRecord.getTicket_no();
                if (ticket_no != null && ticket_no.length() > 0) {
                    tv_number.setText(orderRecord.getTicket_no());
                }

                // Only the codes 20, 40, 55 and 60 get a label; any other code leaves tv_state as
                // the layout defines it.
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
        }
        // Anchored to the fragment's root view with bottom gravity and no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the list view's own adapter lookup rather than FinisOrders; a
            // null item does nothing, else the lecture id is passed as "id" together with the
            // fixed "state" value "5".
            TrainOrder order = (TrainOrder) parent.getItemAtPosition(position);
            if (order != null) {
                String lectureId = order.getLecture_id();
                startActivity(new Intent(getActivity(), PeiXunZhuTiActivity.class).putExtra("id",lectureId).putExtra("state","5"));
            }
        }
    };
}
