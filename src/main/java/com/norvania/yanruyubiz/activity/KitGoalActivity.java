/*
 * Form for setting or changing a monthly target for card consumption, cash received and visit
 * count. The "way" extra chooses add or change mode, and the other extras prefill the fields.
 * Tapping the month button fetches the selectable dates from get_dates.do and opens
 * GoalTimeDialog, whose sure callback writes the chosen value back onto the button. The submit
 * button checks the fields in order and posts them to target_set.do. On code "200" it sets result
 * 10 and finishes; any other code shows the message taken from the response's data.
 */
package com.norvania.yanruyubiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.GoalTimeDialog;
import com.norvania.yanruyubiz.entiy.GTime;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class KitGoalActivity extends BaseActivity{
	private Button  btnTime,btnGoal;
	private EditText edtCard,edtPayg,edtPerson;
	/**
	 * "add" or "change". Any other value keeps the layout title and button text and submits
	 * without an id, as in add mode.
	 */
	private String way;
	/**
	 * Built anew on each successful get_dates response; OnClick.sure closes it, so sure only works
	 * after getGoalTime has built it.
	 */
	GoalTimeDialog goalDialog ;
	
	/**
	 * Overwritten by getStringExtra, which returns null for a missing extra; TextUtils.isEmpty
	 * covers both null and "".
	 */
	private String dast="",card="",cash="",person="";
	
	/**
	 * Sent as "id" only in change mode.
	 */
	String gId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_kitgoal);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		ImageView img_back = ((ImageView) findViewById(R.id.icd_title)
				.findViewById(R.id.img_back));
		img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		TextView txt = ((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title));
		txt.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(
				getResources().getColor(R.color.home_title));
		btnTime=(Button) findViewById(R.id.btn_time);
		edtCard=(EditText) findViewById(R.id.edt_card);
		edtPayg=(EditText) findViewById(R.id.edt_payg);
		edtPerson=(EditText) findViewById(R.id.edt_person);
		btnGoal=(Button) findViewById(R.id.btn_goal);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
		btnGoal.setOnClickListener(listener);
		btnTime.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		Intent intent=new Intent();
		intent=getIntent();
		if(intent != null){
			way=intent.getStringExtra("way");
			if("add".equals(way)){
				((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("目标设定");
				btnGoal.setText("确定");
			}else if("change".equals(way)){
				((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("目标修改");
				btnGoal.setText("修改");
			}
			gId=intent.getStringExtra("gId");
			dast=intent.getStringExtra("dast");
			// A supplied month is shown and the button is disabled, so the month can't be
			// re-picked and the month is locked during an edit.
			if(!TextUtils.isEmpty(dast)){
				btnTime.setText(dast);
				btnTime.setEnabled(false);
			}
			card=intent.getStringExtra("card");
			if(!TextUtils.isEmpty(card)){
				edtCard.setText(card);
			}
			cash=intent.getStringExtra("cash");
			if(!TextUtils.isEmpty(cash)){
				edtPayg.setText(cash);
			}
			person=intent.getStringExtra("person");
			if(!TextUtils.isEmpty(person)){
				edtPerson.setText(person);
			}
		}
	}
	
	GoalTimeDialog.Click OnClick=new GoalTimeDialog.Click() {
		
		public void sure(String gtime) {
			// An empty pick is ignored and leaves the dialog open.
			if(!TextUtils.isEmpty(gtime)){
				btnTime.setText(gtime);
				goalDialog.closeDialog();		
			}		
		}
		
		public void cancle() {
			
		}
	};
	View.OnClickListener listener=new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				setResult(0);
				break;
			case R.id.btn_time:
				// The date request carries only the token and type from cApplication.
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("token", cApplication.getToken());
				params.addQueryStringParameter("type", cApplication.getType());
				getGoalTime(params);
				break;
			case R.id.btn_goal:
				// Checks run in field order and stop at the first failure, focusing that field.
				// The month counts as chosen only if the button text contains "-", so a prompt
				// label without a hyphen fails here.
				if(TextUtils.isEmpty(btnTime.getText().toString()) || !RegularExpression.containsString(btnTime.getText().toString(),"-")){
					showShortToast("请选择设定月份");
					btnTime.requestFocus();
					return;
				}else if(TextUtils.isEmpty(edtCard.getText().toString())){
					showShortToast("请填写耗卡目标");
					edtCard.requestFocus();
					return;
				}else if(TextUtils.isEmpty(edtPayg.getText().toString())){
					showShortToast("请填写收现目标");
					edtPayg.requestFocus();
					return;
				}else if(TextUtils.isEmpty(edtPerson.getText().toString())){
					showShortToast("请填写人次目标");
					edtPerson.requestFocus();
					return;
				}
				// The field text is sent as typed; this method does no number check.
				RequestParams params1=new RequestParams();
				params1.addQueryStringParameter("token", cApplication.getToken());
				params1.addQueryStringParameter("type", cApplication.getType());
				// In add mode the request carries no id, so target_set.do tells add from change by
				// whether id is present.
				if("change".equals(way)){
					params1.addQueryStringParameter("id", gId);
				}
				params1.addQueryStringParameter("datestr", btnTime.getText().toString());
				params1.addQueryStringParameter("targetCash", edtPayg.getText().toString());
				params1.addQueryStringParameter("targetCard", edtCard.getText().toString());
				params1.addQueryStringParameter("times", edtPerson.getText().toString());
				
				setKitGoal(params1);
				break;
			default:
				break;
			}
		}
	};
	public void setKitGoal(RequestParams params){
		http.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/user/target_set.do", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String rel=responseInfo.result;
					JSONObject object=new JSONObject(rel);
					String code=object.getString("code");
					// code is compared as a string. Both modes set result 10, so the caller can
					// tell a saved target from a back press, which sets 0.
					if("200".equals(code)){
						if("change".equals(way)){
							setResult(10);
							showShortToast("修改目标成功");
						}else{
							setResult(10);
							showShortToast("设定目标成功");
						}
						finish();
					}else{
						// For non-200 codes, data is parsed as a nested JSON string and the
						// message is read from its "erroe" key. Any parse failure is caught and
						// only printed, so the user sees nothing.
						String data=object.getString("data");
						JSONObject obj=new JSONObject(data);
						String error=obj.getString("erroe");
						showShortToast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows the exception message as a toast.
				showShortToast(error.getMessage());
			}
		});
	}
	
	public void getGoalTime(RequestParams params){
		
		http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/user/get_dates.do", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String rel=responseInfo.result;
					JSONObject object=new JSONObject(rel);
					String code=object.getString("code");
					if("200".equals(code)){
						// The whole response is mapped onto GTime, and its getData().getString()
						// value becomes the dialog's choices.
						GTime gTime=JsonUtil.fromJson(rel, GTime.class);
						 goalDialog=new GoalTimeDialog(KitGoalActivity.this,gTime.getData().getString());
						// Shown centred over the window's decor view; the sure and cancel
						// callbacks are attached right after it is shown.
						goalDialog.showAtLocation(getWindow().getDecorView(),
								Gravity.CENTER, 0, 0);
						goalDialog.setClick(OnClick);
					}else{
						String data=object.getString("data");
						JSONObject obj=new JSONObject(data);
						String error=obj.getString("erroe");
						showShortToast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void onFailure(HttpException error, String msg) {
				showShortToast(error.getMessage());
			}
		});
	}
}
