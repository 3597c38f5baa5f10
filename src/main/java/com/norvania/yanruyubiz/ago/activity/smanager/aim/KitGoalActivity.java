/*
 * Lets the user set or edit a monthly target: a month, a card-consumption target, a cash target
 * and a visit-count target. onCreate wires the views, then reads Intent extras that choose add or
 * change mode and prefill the fields. Tapping the month button fetches the selectable months and
 * shows them in a GoalTimeDialog, whose sure callback writes the pick back onto the button.
 * Tapping submit checks the inputs and POSTs them, then finishes with result code 10 on success.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.aim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.dialog.smanager.aim.GoalTimeDialog;
import com.norvania.yanruyubiz.ago.entity.smanager.aim.GTime;
import com.norvania.yanruyubiz.ago.util.RegularExpression;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 目标设定
 */
public class KitGoalActivity extends BaseActivity{
	
	/**
	 * The button's text is both the month shown to the user and the value later sent as datestr,
	 * so nothing else stores the chosen month.
	 */
	private Button btnTime;
	private EditText edtCard;
	private EditText edtPayg;
	private EditText edtPerson;
	private Button btnGoal;
	private String dast="";
	private String card="";
	private String cash="";
	private String person="";
	/**
	 * Holds the "way" extra; when it is missing or is neither "add" nor "change", the title is
	 * left as is and the form submits as an add, without an id.
	 */
	private String way;
	/**
	 * Sent as "id" only in change mode, so it identifies the target being edited.
	 */
	String gId="";
	/**
	 * One HttpUtils instance serves both the month lookup and the submit request.
	 */
	HttpUtils utils=new HttpUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_kitgoal);

		initView();
		initEvents();
		initDatas();
	}

	private void initView() {

		ImageView imgBack=(ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back);
		imgBack.setImageResource(R.mipmap.img_back_arrows);
		TextView txtTitle=(TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
		txtTitle.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

		btnTime = (Button) findViewById(R.id.btn_time);
		edtCard=(EditText)findViewById(R.id.edt_card);
		edtPayg=(EditText)findViewById(R.id.edt_payg);
		edtPerson=(EditText)findViewById(R.id.edt_person);
		btnGoal = (Button) findViewById(R.id.btn_goal);
	}

	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		btnGoal.setOnClickListener(listener);
		btnTime.setOnClickListener(listener);

	}

	protected void initDatas() {
		Intent intent=new Intent();
		intent=getIntent();
		if(intent!=null){
			way=intent.getStringExtra("way");
			if("add".equals(way)){
				TextView txtTitle=(TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
				txtTitle.setText("目标设定");
				btnGoal.setText("确定");
			}else if("change".equals(way)){
				TextView txtTitle=(TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
				txtTitle.setText("目标修改");
				btnGoal.setText("修改");
			}
			gId=intent.getStringExtra("gId");
			// A prefilled month locks the month button, so an edit cannot move a target to another
			// month.
			dast=intent.getStringExtra("dast");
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
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ll_back:
				// Leaving through the title bar's back area reports result code 0, unlike the 10
				// sent after a successful save.
				finish();
				setResult(0);
				break;
			case R.id.btn_time:
					// Each tap starts a new month lookup, and each successful lookup builds a new
					// dialog.
					RequestParams params=new RequestParams();
					params.addQueryStringParameter("token", cApplication.getToken());
					params.addQueryStringParameter("type", cApplication.getUserRole());
					getGoalTime(params);	
				
				break;
			case R.id.btn_goal:
				
				// a chosen month contains "-"; any other non-empty text is the unselected placeholder
				if(!TextUtils.isEmpty(btnTime.getText().toString())&&!RegularExpression.containsString(btnTime.getText().toString(), "-")){
					ToastUtils.showShortToast("请选择设定月份");
					btnTime.requestFocus();
				}else if(TextUtils.isEmpty(edtCard.getText().toString())){
					ToastUtils.showShortToast("请填写耗卡目标");
					edtCard.requestFocus();
					
				}else if(TextUtils.isEmpty(edtPayg.getText().toString())){
					ToastUtils.showShortToast("请填写收现目标");
					edtPayg.requestFocus();
				}else if(TextUtils.isEmpty(edtPerson.getText().toString())){
					ToastUtils.showShortToast("请填写人次目标");
					edtPerson.requestFocus();
				}else{
					
				RequestParams parama=new RequestParams();
				parama.addQueryStringParameter("token", cApplication.getToken());
				parama.addQueryStringParameter("type", cApplication.getUserRole());
				// The server tells an update from a new target by whether "id" is present.
				if("change".equals(way)){
					parama.addQueryStringParameter("id", gId);
				}
				parama.addQueryStringParameter("datestr", btnTime.getText().toString());
				
				// The form fields map to server names as follows: edtPayg is targetCash, edtCard
				// is targetCard, and edtPerson is times.
				parama.addQueryStringParameter("targetCash", edtPayg.getText().toString());
				parama.addQueryStringParameter("targetCard", edtCard.getText().toString());
				parama.addQueryStringParameter("times", edtPerson.getText().toString());
				setKitGoal(parama);
				}
				break;
			}
		}
	};
	
	
	
	/**
	 * 设置目标
	 */
	public void setKitGoal(RequestParams params){
	
		// On any failure the activity stays open and the user's input is kept.
		utils.send(HttpRequest.HttpMethod.POST,
		        "http://app-server.example:8999/web/user/target_set.do", params,
		        new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	try {
		            		String result=responseInfo.result;
		            		JSONObject obj=new JSONObject(result);
		            		String code=obj.getString("code");
		            		// Both modes return result code 10 and differ only in the toast text.
		            		if("200".equals(code)){
		            			
	            				if("change".equals(way)){
	            					setResult(10);
	            					ToastUtils.showShortToast("修改目标成功");
	            				}else{
	            					setResult(10);
	            					ToastUtils.showShortToast("设定目标成功");
	            				}
	            						            			
		            				finish();
		            		}else{
		            			// An error reply is expected to carry a JSON object in "data" with
		            			// an "erroe" message; if the key is missing or the text is not
		            			// JSON, the exception is caught and printed and no toast is shown.
		            			String data=obj.getString("data");
		            			JSONObject objBase=new JSONObject(data);
		            			String error= objBase.getString("erroe");
		            			ToastUtils.showShortToast(error);
		            		}
		            		
		            		
		            		
						} catch (Exception e) {
							e.printStackTrace();
						}
		            		            	
		            }

		            	@Override
		            	public void onFailure(HttpException error, String msg) {
		            		ToastUtils.showShortToast(error.getMessage());
		            	}
		            });
		}
	
	GoalTimeDialog goalDialog;
	
	/**
	 * Dialog callback: sure gets the chosen month string, and cancle ignores dismissal, so the
	 * button keeps its earlier text.
	 */
	GoalTimeDialog.Click OnClick=new GoalTimeDialog.Click() {
		
		@Override
		public void sure(String times) {
			
			// An empty selection leaves the dialog open and the button unchanged.
			if(!TextUtils.isEmpty(times)){
				btnTime.setText(times);
				goalDialog.closeDialog();
			}

		}
		
		@Override
		public void cancle() {
			
		}
	};
	
	/**
	 * 获取目标设定时间
	 * @param params
	 */
	public void getGoalTime(RequestParams params){

	
		utils.send(HttpRequest.HttpMethod.GET,
		        "http://app-server.example:8999/web/user/get_dates.do", params,
		        new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	try {
		            		String result=responseInfo.result;
		            		JSONObject obj=new JSONObject(result);
		            		String code=obj.getString("code");
		            		if("200".equals(code)){
		            			// The whole reply is mapped into GTime, and the string from its
		            			// data section is handed to the dialog as the list of choices.
		            			GTime g=JsonUtil.fromJson(result, GTime.class);		            			
		            			
		            			goalDialog = new GoalTimeDialog(KitGoalActivity.this, g.getData().getString());
		            			// The dialog is centred over the window's decor view, and its
		            			// click handler is attached after it is shown.
		            			goalDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);		            			
		            			goalDialog.setClick(OnClick);
		            			
		            		}else{
		            			String data=obj.getString("data");
		            			JSONObject objBase=new JSONObject(data);
		            			String error= objBase.getString("erroe");
		            			ToastUtils.showShortToast(error);
		            		}
		            			            	
					} catch (Exception e) {
						e.printStackTrace();
					}
		            		            	
		            }

		            	@Override
		            	public void onFailure(HttpException error, String msg) {
		            		ToastUtils.showShortToast(error.getMessage());
		            	}
		            });

	}	

	
}
