/*
 * Shows the user's training orders in a pull-to-refresh list and, on request, one order's detail
 * in a full-screen popup. onCreateView inflates the layout. initEvents then wires the list,
 * adapter and listeners, and initDatas clears the shared tOrders list and, when the network is up,
 * calls getOrderType to fetch the orders into it. Tapping an adapter action stores that order's
 * status and calls getRecord, whose reply is kept in orderRecord and passed to showPopupWindow;
 * the popup's buttons dismiss it, dial the service number or open MapViewActivity. A plain row tap
 * instead opens PeiXunZhuTiActivity for the order's lecture_id.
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

public class TrainEnrollFragment extends BaseFragment {

    private PullToRefreshListView plOrder;
    private EmptyLayout lay_empty;

    private CApplication app;

    private TrainAllAdapter adapter;

    private View view;
    /**
     * Status of the order whose detail was last requested. isonclick sets it just before calling
     * getRecord, and showPopupWindow reads it later to pick the state label, so it must be
     * assigned before the request is sent.
     */
    private String status="";

    /**
     * One HttpUtils instance serves both requests. Each call first sets the current cache expiry
     * to 0, so the GET reply is not taken from a cached copy.
     */
    HttpUtils utils = new HttpUtils();

    /**
     * The adapter holds this same list by reference. getOrderType appends to it and isonclick
     * indexes into it, so clearing or refilling it changes what both see.
     */
    private List<TrainOrder> tOrders = new ArrayList<TrainOrder>();

    /**
     * Passes the application, activity and context to BaseFragment and also assigns cApplication,
     * which supplies the token and user role for both requests.
     */
    @SuppressLint("ValidFragment")
    public TrainEnrollFragment(CApplication cApplication, Activity activity,
                          Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    public TrainEnrollFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train, container, false);
        app = (CApplication) getActivity().getApplication();
        // initEvents must run before initDatas, because initDatas uses lay_empty and the request
        // callback uses adapter, and initEvents sets up both from the inflated view.
        initEvents();
        initDatas();
        return view;
    }

    protected void initEvents() {
        plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);

        // The adapter gets tOrders itself, so orders appended later appear after
        // notifyDataSetChanged.
        adapter = new TrainAllAdapter(getActivity(),tOrders);
        plOrder.setAdapter(adapter);
        // There are two click paths: the adapter's own hook opens the order detail popup, while
        // the list's item click opens the training page.
        adapter.setIsonclick(isonclick);
        plOrder.setOnItemClickListener(ItemListener);
    }

    protected void initDatas() {

        // Clearing first keeps a reload from appending the fetched orders after the old ones.
        if (tOrders != null && tOrders.size() > 0) {
            tOrders.clear();
        }

        // Without a network no request is made, and the empty layout shows error type 1 instead of
        // the loading state.
        if (SystemTool.checkNet(getActivity())) {
            lay_empty.isLoading();
            getOrderType();
        } else {
            lay_empty.setVisibility(View.VISIBLE);
            lay_empty.setErrorType(1);
        }

    }

    private void getOrderType() {

        // Query parameters are the session token and role from cApplication, plus a fixed type of
        // 1.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getUserRole());
        params.addQueryStringParameter("type", "1");

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                "http://www.training-app.example:8999/web/px/user/loadTrainOrders.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            // The reply's code field is compared as text. On "200", data holds an
                            // object whose orders field is an array, and JsonUtil maps each
                            // element to a TrainOrder.
                            JSONObject jsonObject = new JSONObject(json);
                            String dataCode = jsonObject.getString("code");
                            if ("200".equals(dataCode)) {
                                // data and orders are read with getString and parsed again;
                                // Android's org.json turns a nested object into its JSON text
                                // there, so this accepts nested JSON or JSON sent as a string.
                                String datajs = jsonObject.getString("data");
                                JSONObject jso = new JSONObject(datajs);
                                String order = jso.getString("orders");
                                JSONArray jsArray = new JSONArray(order);
                                // Each order is appended to tOrders. An empty array leaves the
                                // list empty, and the else branch then shows error type 3.
                                for (int j = 0; j < jsArray.length(); j++) {
                                    String s = jsArray.getString(j);
                                    TrainOrder trainOrder = JsonUtil.fromJson(s, TrainOrder.class);
                                    tOrders.add(trainOrder);
                                }
                                if (tOrders != null && tOrders.size() > 0) {
                                    adapter.setData(tOrders);
                                    adapter.notifyDataSetChanged();
                                    lay_empty.setVisibility(View.GONE);
                                } else {
                                    lay_empty.setErrorType(3);
                                    lay_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-200 code still expects data.error; its message is toasted
                                // and the empty layout is shown with type 3.
                                String datajs = jsonObject.getString("data");
                                JSONObject jso = new JSONObject(datajs);
                                String errorMsg = jso.getString("error");
                                ToastUtils.showShortToast(errorMsg);
                                lay_empty.setErrorType(3);
                                lay_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure shows the same type-3 empty state as an empty or
                        // rejected reply.
                        lay_empty.setErrorType(3);
                        lay_empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Adapter callback with the row position. It indexes tOrders directly, so the position must
     * match the list the adapter was given.
     */
    TrainAllAdapter.isonclick isonclick =new TrainAllAdapter.isonclick() {
        @Override
        public void onclick(int position) {

            TrainOrder trainOrder = tOrders.get(position);
            if(trainOrder!=null){
                String order_noc =trainOrder.getOrder_no();
                // A null or empty order number sends no request; a toast is shown instead.
                if(order_noc!=null && order_noc.length()>0){
                    status=trainOrder.getStatus();
                    getRecord(order_noc);
                }else{
                    ToastUtils.showShortToast("订单号为空！");
                }
            }
        }
    };

    /**
     * Fetches one order's detail by order_no and, on success, keeps it in orderRecord and opens
     * the popup. The popup's navigation button reads orderRecord again later.
     */
    public void getRecord(String orderno) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("order_no", orderno);

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                "http://www.training-app.example:8999/web/px/user/loadTrainOrderInfo.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(json);
                            String dataCode = jsonObject.getString("code");
                            if ("200".equals(dataCode)) {
                                String datajs = jsonObject.getString("data");
                                JSONObject jso = new JSONObject(datajs);
                                // The record sits under data.loadTrainOrderInfo and is mapped to
                                // TOrderRecord; a null result opens no popup.
                                String order = jso.getString("loadTrainOrderInfo");
                                orderRecord = JsonUtil.fromJson(order, TOrderRecord.class);
                                if (orderRecord != null) {
                                    showPopupWindow(orderRecord);
                                }
                            } else {
                                String datajs = jsonObject.getString("data");
                                JSONObject jso = new JSONObject(datajs);
                                String errorMsg = jso.getString("error");
                                ToastUtils.showShortToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the exception message is toasted and no popup opens.
                        ToastUtils.showShortToast(error.getMessage());
                    }
                });
    }

//     跳转到培训详情界面
    AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The item comes through the parent's adapter. A null item, as at a position with no
            // order behind it, starts nothing.
            TrainOrder trainOrder = (TrainOrder) parent.getItemAtPosition(position);
            if (trainOrder != null) {
                // Passes the order's lecture_id as "id" and a fixed state of "5" to
                // PeiXunZhuTiActivity.
                String id1 = trainOrder.getLecture_id();
                startActivity(new Intent(getActivity(), PeiXunZhuTiActivity.class)
                        .putExtra("id", id1).putExtra("state","5"));
            }

        }
    };

    private PopupWindow popupWindow;
    /**
     * Detail of the last fetched order. getRecord sets it, and the navigation case in listener
     * reads its title, address and coordinates.
     */
    TOrderRecord orderRecord;

    private void showPopupWindow(TOrderRecord orderRecord) {
        View views = LayoutInflater.from(getActivity()).inflate(
                R.layout.popwindow_success, null);
        // A new window is built and filled only when none exists or the previous one is no longer
        // showing.
        if (null == popupWindow || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);

            LinearLayout pop_success = (LinearLayout) views.findViewById(R.id.pop_success);
            TextView txt_empty = (TextView) views.findViewById(R.id.txt_empty);
            TextView tv_state = (TextView) views.findViewById(R.id.tv_state);//状态
            TextView tv_ordernumber = (TextView) views.findViewById(R.id.tv_ordernumber);//订单号
            TextView tv_theme = (TextView) views.findViewById(R.id.tv_theme);//主题内容
            TextView tv_time = (TextView) views.findViewById(R.id.tv_time);//时间
            TextView tv_address = (TextView) views.findViewById(R.id.tv_address);//地址
            TextView tv_number = (TextView) views.findViewById(R.id.tv_number);//票号

            ImageView img_phone = (ImageView) views.findViewById(R.id.img_phone);
            ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);
            ImageView img_daohang = (ImageView) views.findViewById(R.id.img_daohang);

            // All four buttons share listener, which switches on the view id.
            iv_cancle.setOnClickListener(listener);
            txt_empty.setOnClickListener(listener);
            img_phone.setOnClickListener(listener);
            img_daohang.setOnClickListener(listener);

            if (orderRecord != null) {
                // The service number is stored as the phone button's tag, or "" when missing, so
                // listener reads it from the clicked view.
                if (orderRecord.getService_tel() != null && orderRecord.getService_tel().length() > 0) {
                    img_phone.setTag(orderRecord.getService_tel());
                }else{
                    img_phone.setTag("");
                }
                // Each text field is set only when its value is non-empty; otherwise the layout's
                // own text stays.
                if(orderRecord.getAddress()!=null && orderRecord.getAddress().length()>0){
                    tv_address.setText(orderRecord.getAddress());
                }

                if (orderRecord.getOrder_no() != null && orderRecord.getOrder_no().length()>0) {
                    tv_ordernumber.setText("订单号:" + orderRecord.getOrder_no() +"");
                }
                if(orderRecord.getTitle()!=null && orderRecord.getTitle().length()>0){
                    tv_theme.setText(orderRecord.getTitle());
                }

                // The time line is the converted start, plus the separator and the converted end
                // when an end time exists. With no start time, the end is not shown either.
                if (orderRecord.getStart_time() != null && orderRecord.getStart_time().length() > 0) {
                    String time ="";
                    time =  TimeUtil.TimeToString(orderRecord.getStart_time());
                    if(orderRecord.getEnd_time()!=null && orderRecord.getEnd_time().length()>0){
                        time = time + "至" + TimeUtil.TimeToString(orderRecord.getEnd_time());
                    }
                    tv_time.setText(time);
                }

                if(orderRecord.getTicket_no()!=null && orderRecord.getTicket_no().length()>0){
                    tv_number.setText(orderRecord.getTicket_no());
                }

                // The label comes from the list row's status, not from the detail record. Only 20,
                // 40, 55 and 60 set a label; any other value leaves tv_state as laid out.
                if(status!=null && status.length()>0){
                    if ("20".equals(status)) {
                        tv_state.setText("状态: 报名成功");
                    }else if ("40".equals(status)) {
                        tv_state.setText("状态: 活动结束");
                    }else if ("55".equals(status)) {
                        tv_state.setText("状态: 等待退款");
                    }else if ("60".equals(status)) {
                        tv_state.setText("状态: 退款成功");
                    }
                }


            }
        }

        // The window is anchored at the bottom of the fragment's root view. If a window was
        // already showing, that existing window is shown again.
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_empty:
                    popupWindow.dismiss();
                    break;
                case R.id.img_phone:

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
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
                case R.id.iv_cancle:
                    popupWindow.dismiss();
                    break;

                case R.id.img_daohang:

                    // The title and address go into the Bundle. The activity starts only when
                    // latitude and longitude are both non-empty; otherwise a toast is shown and
                    // nothing opens.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MapViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", orderRecord.getTitle());
                    bundle.putString("address", orderRecord.getAddress());
                    if (orderRecord.getLatitude() != null && orderRecord.getLatitude().length() > 0 &&
                            orderRecord.getLongitude() != null && orderRecord.getLongitude().length() > 0) {
                        bundle.putString("latitude", orderRecord.getLatitude());
                        bundle.putString("longitude", orderRecord.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
                    }
                    break;
            }
        }
    };
}
