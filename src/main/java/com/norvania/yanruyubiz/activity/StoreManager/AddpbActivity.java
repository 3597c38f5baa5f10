/*
 * Collects a date range and a daily time span for a new schedule entry and submits them to the
 * server. The two date fields share one TimeSelectDialog1, and the type field records which field
 * opened it so that the confirm callback writes into the right TextView. The time span comes from
 * TimeDialog as one string, which is split on "-" into a start and an end time when the confirm
 * image is tapped. Only after the end date is checked against the start date does getSubmit send
 * the values plus the application token as a GET request, and a reply code of "200" with a
 * positive id closes the screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.TimeDialog;
import com.norvania.yanruyubiz.dialog.TimeSelectDialog1;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.util.ActivitySplitAnimationUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//添加排班
public class AddpbActivity extends BaseActivity {

    //确定
    ImageView iv_sure;
    //时间
    private TextView tv_starttime, tv_stoptime;
    //时间段
    private TextView tv_time;
    /**
     * These are filled from the views only when the submit check passes, so getSubmit always reads
     * the values of the latest accepted tap.
     */
    String startDay, endDay, startTime, endTime;
    /**
     * Records which date field opened dialog1: "1" is start and "2" is end. While it is still "0",
     * a confirm changes neither field.
     */
    String type = "0";
    //弹出时间
    TimeDialog timeDialog;
    TimeSelectDialog1 dialog1;
    /**
     * One client serves every submission, and each send first sets the cache expiry to 0.
     */
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The split animation is prepared before the layout is set and started after it with a 500
        // ms duration.
        ActivitySplitAnimationUtil.prepareAnimation(this);
        setContentView(R.layout.activity_newpb);
        app = (CApplication) getApplication();
        ActivitySplitAnimationUtil.animate(this, 500);
        // Views must be bound before initEvents, which attaches the click listener to them.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        timeDialog = new TimeDialog(this);
        // The chosen span string is written as-is into tv_time and is parsed only at submit.
        timeDialog.setTimeListene(new TimeDialog.TimeListene() {
            @Override
            public void Timelister(String s) {
                tv_time.setText(s);
                timeDialog.dismiss();
            }
        });
        dialog1 = new TimeSelectDialog1(this);
        dialog1.setOnTimeListener(new OnTimeListener() {
            @Override
            public void confirm(String[] data) {
                // Only data[0] is used, and the type set by the click that opened the dialog picks
                // the target field.
                if (type.equals("1")) {
                    tv_starttime.setText(data[0]);
                } else if (type.equals("2")) {
                    tv_stoptime.setText(data[0]);
                }
            }
        });//标题
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("新增排班");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        iv_sure = (ImageView) findViewById(R.id.iv_sure);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_stoptime = (TextView) findViewById(R.id.tv_stoptime);
    }

    @Override
    protected void initEvents() {
        iv_sure.setOnClickListener(listener);

        tv_time.setOnClickListener(listener);
        tv_starttime.setOnClickListener(listener);
        tv_stoptime.setOnClickListener(listener);

        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

    }


    @Override
    protected void initDatas() {

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;

                case R.id.iv_sure:

                    // Both texts must match yyyy-MM-dd, or parse throws and nothing is submitted.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String ss1 = tv_starttime.getText().toString();
                    String ss2 = tv_stoptime.getText().toString();
                    try {
                        Date d1 = df.parse(ss1);
                        Date d2 = df.parse(ss2);
                        long diff = d2.getTime() - d1.getTime();//毫秒差值
                        // Milliseconds are divided by 86,400,000 and truncated toward zero. An end
                        // one day before the start gives -86,400,000 / 86,400,000 = -1 and is
                        // rejected, while equal dates give 0 and are accepted.
                        long days = diff / (1000 * 60 * 60 * 24);
                        if (days >= 0) {
                            startDay = ss1;
                            endDay = ss2;
                            // Expects text such as start-end, and the first two pieces become
                            // startTime and endTime.
                            String[] data = tv_time.getText().toString().split("-");
                            startTime = data[0];
                            endTime = data[1];
                            getSubmit();
                        } else {
                            Toast.makeText(AddpbActivity.this, "开始时间不能小于结束时间", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        // An unparseable date only prints the stack trace, with no toast and no
                        // request.
                        e.printStackTrace();
                    }

                    break;

                case R.id.tv_time:
                    timeDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.tv_starttime:
                    // Set before showing so that the shared dialog's confirm callback fills the
                    // start field.
                    type = "1";
                    dialog1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.tv_stoptime:
                    type = "2";
                    dialog1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

            }
        }
    };


    private void getSubmit() {
        RequestParams params = new RequestParams();
        // All five values go in the query string of a GET request, and the token is read from the
        // application at send time.
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("startDay", startDay);
        params.addQueryStringParameter("endDay", endDay);
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("endTime", endTime);

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/work/addWorkforce.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseStr = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Success needs code "200" and a data object whose id parses to a positive
                    // integer, and only then does the screen finish.
                    if (jsonObject.getString("code").equals("200")) {
                        String data = jsonObject.getString("data");
                        String id = new JSONObject(data).getString("id");
                        if (id!=null&&Integer.parseInt(id)>0) {
                            showShortToast("添加成功");
                            finish();
                        } else {
                            showShortToast("添加失败");
                        }
                    } else {
                        // For any other code, data is expected to hold an error text, which is
                        // shown as a toast.
                        String data = jsonObject.getString("data");
                        String d = new JSONObject(data).getString("error");
                        Toast.makeText(getApplicationContext(), d,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON or number failures, such as a missing key or a non-numeric id, show
                    // their exception message as a toast.
                    Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }


}
