/*
 * Lists purchase-request orders for one status and lets the user reject, ship or delete them. The
 * starting status comes from the "mState" intent extra: initDatas checks the matching tab and
 * loads the list. After that, tab changes, pull-down refresh, a "refresh" broadcast and finished
 * order updates all reload through sendRequest, using the shared mState field. Order actions
 * arrive from the adapter through inteListener, which asks for confirmation and then calls
 * sendOperationOrder; a successful update reloads the list. Parsed orders are collected in
 * listData2 and copied into listData, the list given to the adapter.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.StockRequestOrderAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.StockOrderData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**

 * 采购申请单

 */
public class StockRequestOrderActivity extends BaseActivity implements View.OnClickListener {



    private PullToRefreshListView lv_list;

    /**
     * Holds only the most recently parsed order; each pass of the parse loop overwrites it.
     */
    private StockOrderData orderBean;

    private StockRequestOrderAdapter adapter;

    private int pageNum = 0;

    private int pageSize = 10;

    /**
     * When true, sendRequest replaces the list contents instead of appending to them. Pull-down
     * refresh and tab changes set it.
     */
    private boolean isDownPull = true;

    private RadioGroup rg;

	private RadioButton tab1,tab2,tab3,tab4;


    CApplication app;

    HttpUtils http = new HttpUtils();

    /**
     * Status filter sent with every list request: "" for all orders, otherwise "10", "30" or "40".
     * Tab changes overwrite it.
     */
    private String mState = "";

    /**
     * listData backs the adapter and is only refilled in place. listData2 collects parsed orders
     * before they are copied over.
     */
    private List<StockOrderData> listData = new ArrayList<>();
    private List<StockOrderData> listData2 = new ArrayList<>();

	private EmptyLayout lay_empty;

	private ImageView imageView;



    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stock_request_order_layout);

        app = (CApplication) getApplication();

        initView();

        initEvents();

        initDatas();

		// The receiver is registered here and unregistered in onDestroy, so each created screen
		// holds exactly one registration.
		registerRece();



    }



    private void initView() {

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("采购申请");

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);

        ((View) findViewById(R.id.icd_title)).setBackgroundColor(getResources().getColor(R.color.home_title));



		// The tabs are set up before the list and the empty layout are looked up. This works
		// because their listener first fires from initDatas, and by then lay_empty and the cursor
		// exist.
		initTabs();



        lv_list = (PullToRefreshListView) findViewById(R.id.stock_request_order_msl);



        // The adapter receives listData itself, which is why sendRequest clears and refills that
        // list instead of assigning a new one.
        adapter = new StockRequestOrderAdapter(this,listData);

        lv_list.setAdapter(adapter);



		imageView = (ImageView) findViewById(R.id.img_view);

		lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);

		lay_empty.setErrorType(2);

    }



    protected void initEvents() {

        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);



        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down resets to the first page and to replace mode, so the reply overwrites
                // the current rows.
                pageNum = 0;

                isDownPull = true;

                // Do work to refresh the list here.

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                sendRequest(mState);

            }



            @Override

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });

        adapter.setInte(inteListener);

    }



    protected void initDatas() {
		// The extra must be present. StockRequestActivity always passes "", "10", "30" or "40",
		// and each value checks the matching tab.
		mState = getIntent().getStringExtra("mState");

		if (mState.equals("")) {
			// Checking a tab that was not already checked fires the group's listener, which sends
			// its own list request. Together with the call below, this path can send two requests.
			tab1.setChecked(true);
		} else if (mState.equals("10")) {
			tab2.setChecked(true);
		} else if (mState.equals("30")) {
			tab3.setChecked(true);
		} else if (mState.equals("40")) {
			tab4.setChecked(true);
		}
        if (SystemTool.checkNet(this)) {
            sendRequest(mState);
        } else {
            ToastUtils.showShortToast("请检查网络");
        }

    }



    /**

     * 获取采购申请单列表

     */

    private void sendRequest(final String state) {

		// The loading layout is shown before each request, and every callback path hides it again.
		lay_empty.setErrorType(2);

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("token", app.getToken());

        params.addQueryStringParameter("status", state);

        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://www.store-backend.example:8999/web/selectStoreOrders.do", params, new RequestCallBack<String>() {
            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {

                    String json = responseInfo.result;

                    JSONObject jsonObject = new JSONObject(json);

                    String code = jsonObject.getString("code");

                    if ("200".equals(code)) {

                        String data = jsonObject.getString("data");
                        JSONArray orders = new JSONObject(data).getJSONArray("orders");
                        // An empty or missing orders array takes the else branch, which shows the
                        // empty-state image instead of rows.
                        if(orders!=null&&orders.length()>0){
                            if (isDownPull) {
                                listData2.clear();
                            }

                            for (int i = 0; i < orders.length(); i++) {
                                String r_list = orders.getString(i);
                                orderBean = JsonUtil.fromJson(r_list, StockOrderData.class);
                                listData2.add(orderBean);
                            }
                            // The collected rows are copied into the adapter's list only after the
                            // loop. A JSONException during the loop therefore leaves the visible
                            // list untouched.
                            listData.clear();
                            listData.addAll(listData2);
                            imageView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else{
                            if (isDownPull) {
                                listData.clear();
                            }
                            imageView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                        // Every outcome, the error branches below included, calls
                        // onRefreshComplete so the pull-down indicator stops spinning.
                        lv_list.onRefreshComplete();

						lay_empty.setVisibility(View.GONE);

                    } else {

                        lv_list.onRefreshComplete();

						lay_empty.setVisibility(View.GONE);

                        String data = jsonObject.getString("data");



                        // Non-200 replies carry their message in data.error, which is shown as a
                        // toast.
                        String d = new JSONObject(data).getString("error");

                        ToastUtils.showShortToast(d);

                    }

                } catch (JSONException e) {

                    lv_list.onRefreshComplete();

					lay_empty.setVisibility(View.GONE);

                    ToastUtils.showShortToast(e.getMessage());

                }

            }



            @Override

            public void onFailure(HttpException e, String s) {

                if (e != null) {

                    ToastUtils.showShortToast(e.getMessage());

                } else {

                    ToastUtils.showShortToast(s);

                }

                lv_list.onRefreshComplete();

				lay_empty.setVisibility(View.GONE);

            }

        });



    }



	// 刷新当前界面

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override

		public void onReceive(Context context, Intent intent) {

			// Only the "refresh" action reloads. It uses the current mState, so the user stays on
			// the same filter.
			if (intent.getAction().equals("refresh")) {

				Log.i("执行", "刷新AllOrdersActivity");

				sendRequest(mState);

			}



		}



	};



	private ImageView cursor;// 动画图片

	private int offset;// 动画图片偏移量

	private int currIndex = 0;// 当前页卡编号



	private int tabWidth;// 按钮宽度



	private void initTabs() {

			tab1 = (RadioButton) findViewById(R.id.comm_tab1);

			tab2 = (RadioButton) findViewById(R.id.comm_tab2);

			tab3 = (RadioButton) findViewById(R.id.comm_tab3);

			tab4 = (RadioButton) findViewById(R.id.comm_tab4);

			this.rg = (RadioGroup) findViewById(R.id.common_title_rg);

			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {



				@Override

				public void onCheckedChanged(RadioGroup group, int checkedId) {

					switch (checkedId) {

					case (R.id.comm_tab1):

						currIndex = 0;

						mState = "";

						break;

					case (R.id.comm_tab2):

						currIndex = 1;

						mState = "10";

						break;

					case (R.id.comm_tab3):

						currIndex = 2;

						mState = "30";

						break;

					case (R.id.comm_tab4):

						currIndex = 3;

						mState = "40";

						break;

						default:

							break;

					}

					// Switching tabs resets to replace mode and the first page, so the new
					// status's rows replace the old ones.
					isDownPull = true;

					pageNum = 0;

					sendRequest(mState);

					// The start and end positions are both offset times currIndex, so the cursor
					// jumps instead of sliding. On a 1080-pixel-wide screen offset is 270, and the
					// third tab (index 2) puts the cursor at 540. setFillAfter keeps it there
					// after the 300 ms run.
					Animation anim = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);

					anim.setFillAfter(true);

					anim.setDuration(300);

					cursor.startAnimation(anim);

					lay_empty.setErrorType(2);

				}

			});



		cursor = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);



		int screenW = dm.widthPixels;



		// Each of the four tabs gets a quarter of the screen width, and the cursor moves by that
		// amount per tab index.
		tabWidth = screenW / 4;

		Log.e("tab宽度", tabWidth + "");

		offset = tabWidth;

		Matrix matrix = new Matrix();

		matrix.postTranslate(offset, 0);

		cursor.setImageMatrix(matrix);

	}



    private String status = "";



	StockRequestOrderAdapter.Inte inteListener = new StockRequestOrderAdapter.Inte() {
		@Override
		public void inte(final String id, int p, String type, String action) {
			// 根据操作类型确定要提交的订单状态和提示内容

			String content = "";
			// Actions "0", "-1" and "30" set both the status to submit and the prompt text. Any
			// other action leaves content empty and keeps status from the previous call, because
			// status is a field.
			if (action.equals("0")) {
				status = "0";
				content = getString(R.string.delete_order);
			}  else if (action.equals("-1")) {
				status = "-1";
				content = "是否拒绝订单？";
			} else if (action.equals("30")) {
				status = "30";
				content = "是否确认发货？";
			}
			final ShowNoticeDialog dialog = new ShowNoticeDialog(StockRequestOrderActivity.this, content);
			dialog.setClick(new ShowNoticeDialog.Click() {
				@Override
				public void ok() {
						dialog.closeDialog();
						// The update is sent only from ok. It carries the current tab's status, so
						// the reload after it shows the same filter.
						sendOperationOrder(id, status, mState);
				}

				@Override
				public void cancel() {
					dialog.closeDialog();
				}
			});


		}

    };

	private String toast = "";

	@Override

	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ll_back:

				finish();

				break;



		}



	}

	/**
	 * Sends the order id with its target status. On success it shows a message chosen by that
	 * status and reloads the list for state.
	 */
	private void sendOperationOrder(String id,final String orderStatus, final String state) {

        lay_empty.setErrorType(2);

		RequestParams params = new RequestParams();

		params.addQueryStringParameter("id", id);

		params.addQueryStringParameter("status", orderStatus);

		http.configCurrentHttpCacheExpiry(0);

		http.send(HttpRequest.HttpMethod.GET, "http://www.store-backend.example:8999/web/updateStoreOrder.do", params, new RequestCallBack<String>() {

			@Override

			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {

					String json = responseInfo.result;

					JSONObject jsonObject = new JSONObject(json);

					String code = jsonObject.getString("code");

					if ("200".equals(code)) {

                        // Any status other than "-1" or "30", "0" included, gets the delete
                        // message.
                        if (orderStatus.equals("-1")){
                            toast = "拒绝订单成功";
                        }else if (orderStatus.equals("30")){
                            toast = "确认发货成功";
                        }else{
                            toast = "删除订单成功";
                        }

                        ToastUtils.showShortToast(toast);
						sendRequest(state);

					} else {

						String data = jsonObject.getString("data");

						String d = new JSONObject(data).getString("error");

						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();

					}

					lay_empty.setVisibility(View.GONE);

				} catch (JSONException e) {

					lay_empty.setVisibility(View.GONE);

					ToastUtils.showShortToast(e.getMessage());

				}

			}

			@Override

			public void onFailure(HttpException e, String s) {

				if (e != null) {

					ToastUtils.showShortToast(e.getMessage());

				} else {

					ToastUtils.showShortToast(s);

				}

				lay_empty.setVisibility(View.GONE);

			}

		});

	}

	/**

	 * 注册广播

	 */

	private void registerRece() {

		IntentFilter itFilter = new IntentFilter("refresh");

		registerReceiver(myReceiver, itFilter);



	}



	@Override

	protected void onDestroy() {

		super.onDestroy();

		unregisterReceiver(myReceiver);

	}

}
