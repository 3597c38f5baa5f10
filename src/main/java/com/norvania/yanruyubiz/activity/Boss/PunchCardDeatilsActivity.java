/*
 * Shows one beautician's monthly attendance record. The staff id and name arrive as intent extras.
 * getCardDetails fetches one month's punch summary, and setCardData shows its counts and daily
 * rows in llCard. After the first successful detail load, getMouths fills Times with the months
 * that have records, and Times feeds both the month picker popup and the previous and next
 * buttons. The field date holds the key of the month on screen; later() and the previous-month
 * branch find that month in Times by comparing TimeUtil.TToString of each entry, so every new
 * detail response must reset date before navigation can work.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.dialog.CardPopView;
import com.norvania.yanruyubiz.entiy.Staff.PunchCard;
import com.norvania.yanruyubiz.entiy.Staff.PunchData;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.base.BaseActivity;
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
import org.json.JSONObject;

/**
 * 员工打卡界面
 */
public class PunchCardDeatilsActivity extends BaseActivity {
	private View icdTitle;
	private TextView txtLate,txtLeave,txtNocard;
	private LinearLayout llPunchcard;
	private Button btnSelect, btnBefore, btnLater;
	private LinearLayout llCard;
	private ImageView no_card;
	/**
	 * One HttpUtils instance serves both the detail request and the month-list request.
	 */
	HttpUtils http = new HttpUtils();
	List<PunchCard> punchCards = new ArrayList<PunchCard>();
	PunchData punchData;
	/**
	 * Month values in the order the month-list request returns them; the previous and next buttons
	 * step by list index, so they rely on that order. The same list instance is handed to every
	 * CardPopView, so months appended later appear in the picker.
	 */
	List<String> Times = new ArrayList<String>();
	/**
	 * Stays true until the month list has loaded once. While true, each successful detail load
	 * requests the months again, so a failed month request is retried on the next load.
	 */
	boolean mouthflag = true;


	CardPopView cardPopView;
	/**
	 * time is the month last chosen in the picker; it is empty on first load, so the first detail
	 * request sends an empty time value.
	 */
	private String bName = "", bId = "",time="";

	private void assignViews() {
		icdTitle = findViewById(R.id.icd_title);
		icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		txtNocard = (TextView) findViewById(R.id.txt_nocard);
		txtLate = (TextView) findViewById(R.id.txt_late);
		llPunchcard = (LinearLayout) findViewById(R.id.ll_punchcard);
		btnSelect = (Button) findViewById(R.id.btn_select);
		btnBefore = (Button) findViewById(R.id.btn_before);
		btnLater = (Button) findViewById(R.id.btn_later);
		llCard = (LinearLayout) findViewById(R.id.ll_card);
		txtLeave = (TextView) findViewById(R.id.txt_leave);
		no_card = (ImageView) findViewById(R.id.no_card);
		// The empty-state image stays hidden until a response reports no daily rows.
		no_card.setVisibility(View.GONE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_punchcarddeatils);
		// Views must be found before listeners are attached and before the first request starts,
		// because its callback writes to them.
		assignViews();
		initEvents();
		initDatas();
	}
	
	protected void initEvents() {
		icdTitle.setFocusable(true);
		icdTitle.setFocusableInTouchMode(true);

		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		btnSelect.setOnClickListener(listener);

		// This popup is replaced by a fresh one each time btn_select is tapped.
		cardPopView = new CardPopView(this, Times, Timelistener);

		btnBefore.setOnClickListener(listener);
		btnLater.setOnClickListener(listener);
	}

	protected void initDatas() {
		Bundle bundle = new Bundle();
		// Extras may be absent, in which case bName and bId stay empty strings and the request is
		// still sent.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			bName = bundle.getString("bName");
			bId = bundle.getString("bId");
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("beauticianId", bId);
		params.addQueryStringParameter("time", time);
		getCardDetails(params);
	}


	/**
	 * 获取打卡数据
	 */
	public void getCardDetails(RequestParams params) {
		punchData = new PunchData();
		// A cache expiry of zero makes each GET go to the server instead of reusing an earlier
		// response for the same month.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.beauty-app.example:8999/web/selectBeauticianClock.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							// Only the string code "200" counts as success. Otherwise data must be
							// an object with an error message. Any JSON or parse failure lands in
							// the catch and is shown as the exception message.
							if (jsonObject.getString("code").equals("200")) {
								String data = jsonObject.getString("data");
								punchData = JsonUtil.fromJson(data, PunchData.class);

								setCardData();
							} else {
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								String data1 = jsonObject1.getString("error");
								ToastUtils.showShortToast(data1);
							}
						} catch (Exception e) {
							ToastUtils.showShortToast( e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Shows the exception message when there is one, otherwise the plain
						// failure text.
						if (e != null) {
							ToastUtils.showShortToast(  e.getMessage());
						} else {
							ToastUtils.showShortToast(s);
						}
					}
				});
	}

	public void setCardData() {
		//打卡相关参数

		if (punchData != null) {
			// The server's day text, with 年 replaced by "-", becomes date so that later() can
			// match it against the Times entries; the title shows bName, the raw day and 月考勤记录.
			if (punchData.getDay() != null && punchData.getDay().length() > 0) {
				date = punchData.getDay().replace("年", "-");
				((TextView)icdTitle.findViewById(R.id.txt_title)).setText(bName +","+  punchData.getDay() + "月考勤记录");
			}
			if (punchData.getLateNumber() != null && punchData.getLateNumber().length() > 0) {
				txtLate.setText("迟到:" + punchData.getLateNumber());
			}
			if (punchData.getNotPunchNumber() != null && punchData.getNotPunchNumber().length() > 0) {
				txtNocard.setText("未打卡:" + punchData.getNotPunchNumber());
			}
			if (punchData.getLeaveNumber() != null && punchData.getLeaveNumber().length() > 0) {
				txtLeave.setText("请假:" + punchData.getLeaveNumber());
			}
			// Rows are cleared before the empty check, so an empty month doesn't keep the previous
			// month's rows.
			llCard.removeAllViews();

			if (punchData.getList() != null && punchData.getList().size() > 0) {
				llPunchcard.setVisibility(View.VISIBLE);
				no_card.setVisibility(View.GONE);

				punchCards = punchData.getList();
				addView(punchCards);
			}else {
				llPunchcard.setVisibility(View.GONE);
				no_card.setVisibility(View.VISIBLE);
			}
		}
		// Months are fetched only while mouthflag is true; once loaded, later() is called just to
		// restyle the next button for the new date, and its result is ignored.
		if (mouthflag) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("beauticianId", bId);
			params.addQueryStringParameter("token", cApplication.getToken());
			getMouths(params);
		}
		if (!mouthflag) {
			Object[] obj = later();
			if ((boolean) obj[0]) {
			}
		}
	}

	/**
	 * 获取打卡月信息
	 */
	public void getMouths(RequestParams params) {
		http.send(HttpRequest.HttpMethod.GET, "http://api.beauty-app.example:8999/web/selectAllMonth.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("code").equals("200")) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								String data1 = jsonObject1.getString("list");
								JSONArray array = new JSONArray(data1);
								List<String> listS = new ArrayList<String>();
								// Each array element is read as a string and kept in server order.
								for (int i = 0; i < array.length(); i++) {
									String time = array.getString(i);
									listS.add(time);
								}
								Times.addAll(listS);
								// later() refreshes the "next month" button state
								if ((boolean) later()[0]) {
								}
								// The flag is cleared only on success, so a failed or error
								// response leads to another attempt on the next detail load.
								mouthflag = false;
							} else {
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								String data1 = jsonObject1.getString("error");
								ToastUtils.showShortToast(data1);
							}
						} catch (Exception e) {
							ToastUtils.showShortToast( e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (e != null) {
							ToastUtils.showShortToast(  e.getMessage());
						} else {
							ToastUtils.showShortToast(s);
						}
					}
				});
	}

	private void addView(List<PunchCard> list) {
		llCard.removeAllViews();
		// Every list entry produces a row; a null card still adds a row with blank columns.
		for (PunchCard card : list) {
			View view = LayoutInflater.from(this).inflate(R.layout.adapter_punchcard, null);
			TextView txtdate = (TextView) view.findViewById(R.id.txt_date);
			TextView txtwork = (TextView) view.findViewById(R.id.txt_work);
			TextView txttype = (TextView) view.findViewById(R.id.txt_type);

			// Each of the three columns gets a third of mScreenWidth minus one pixel, e.g. 1080 /
			// 3 - 1 = 359; one LayoutParams object is shared by all three.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mScreenWidth / 3 - 1, ViewGroup.LayoutParams.WRAP_CONTENT);
			txtdate.setLayoutParams(params);
			txtwork.setLayoutParams(params);
			txttype.setLayoutParams(params);
			if (card != null) {
				if (card.getDay() != null && card.getDay().length() > 0) {
					txtdate.setText(card.getDay());
				}
				if (card.getTime() != null && card.getTime().length() > 0) {
					txtwork.setText(card.getTime());
				}
				if (card.getType() != null && card.getType().length() > 0) {
					// Type codes map 0 normal (coloured with R.color.top), 1 late, 2 rest, 3 not
					// punched, 4 leave; any other value leaves the type column as inflated.
					if ("0".equals(card.getType())) {
						txttype.setText("正常");
						txttype.setTextColor(getResources().getColor(R.color.top));
					} else if ("1".equals(card.getType())) {
						txttype.setText("迟到");
					} else if ("2".equals(card.getType())) {
						txttype.setText("休息");
					} else if ("3".equals(card.getType())) {
						txttype.setText("未打卡");
					} else if ("4".equals(card.getType())) {
						txttype.setText("请假");
					}
				}
			}
			llCard.addView(view);
		}
	}

	AdapterView.OnItemClickListener Timelistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The picked month sets date through the same TToString conversion used by navigation,
			// and the title updates before the request returns; an empty pick only closes the
			// popup.
			time = (String) parent.getItemAtPosition(position);
			if (time != null && time.length() > 0) {
				date = TimeUtil.TToString(time);
				((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText( bName +","+  TimeUtil.TToString(time)+ "月考勤记录");
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("beauticianId", bId);
				params.addQueryStringParameter("time", time);
				getCardDetails(params);
			}
			cardPopView.dismiss();
		}
	};
	/**
	 * Key of the month currently shown, in the form later() and the previous-month scan compare
	 * against.
	 */
	String date = "";
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.btn_select:
				// A new popup is built on every tap, so it reflects the current contents of Times.
				cardPopView = new CardPopView(PunchCardDeatilsActivity.this, Times, Timelistener);
				cardPopView.showPopupWindow(btnSelect);
				break;
			case R.id.btn_before:
				// Scans every entry for a match with date and requests the entry before it. With
				// three months, a match at index 0 shows the no-previous toast, and a match at
				// index 2 requests Times.get(1). date changes only once the response reaches
				// setCardData, and if nothing matches, the tap does nothing.
				for (int i = 0;i<Times.size();i++) {

					if(TimeUtil.TToString(Times.get(i)).equals(date)){
						int index = i-1;
						if(index<0){
							ToastUtils.showShortToast("无前一月");
						}else {
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("beauticianId", bId);
							params.addQueryStringParameter("time", Times.get(index));
							TimeUtil.TToString(Times.get(index));
							getCardDetails(params);
						}
					}
				}
				break;
			case R.id.btn_later:

				// The month request is sent only when later() reports a following entry, using the
				// index it returned.
				Object[] obj = later();
				if ((boolean) obj[0]) {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("beauticianId", bId);
					params.addQueryStringParameter("time", Times.get((int) obj[1]));
					getCardDetails(params);
				} else {
					ToastUtils.showShortToast("无后一月");
				}
				break;
			}
		}
	};

	/**
	 * Updates the "next month" button and returns {hasNext, index of the next month}.
	 */
	public Object[] later (){
		// Scans the whole list, so the last matching entry decides. With three months, a match at
		// index 1 gives the active style and {true, 2}, and a match at index 2 gives the greyed
		// style and {false, 3}. With no match, the result is {false, 0} and the button style is
		// left unchanged.
		boolean b = false;
		int e = 0;
		for (int i = 0;i<Times.size();i++) {

			if (TimeUtil.TToString(Times.get(i)).equals(date)) {
				int index = i + 1;
				if (index < Times.size()) {
					btnLater.setTextColor(getResources().getColor(R.color.main_font));
					Drawable drawable = getResources().getDrawable(R.mipmap.img_mouth_right_ture);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					btnLater.setCompoundDrawables(null, drawable, null, null);
					b = true;
					e = index;
				} else {
					btnLater.setTextColor(getResources().getColor(R.color.auxiliary_font));
					Drawable drawable = getResources().getDrawable(R.mipmap.img_mouth_right);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					btnLater.setCompoundDrawables(null, drawable, null, null);
					b = false;
					e = index;
				}
			}
		}
		return new Object[]{b,e};
	}
}
