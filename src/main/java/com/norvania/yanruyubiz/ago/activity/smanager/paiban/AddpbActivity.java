/*
 * Adds a work schedule for a date range and a daily time span, then closes once the server
 * confirms it. The start and end dates come from one shared date picker (dialog1), and the `type`
 * field records which text view the picked date goes into. The time span comes from a separate
 * TimeDialog. On the confirm tap, the listener checks that the end date is not before the start
 * date. It then splits the time text into two parts, stores all four values in fields, and calls
 * getSubmit, which sends them with the app token as a GET query.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.dialog.smanager.paiban.TimeDialog;
import com.norvania.yanruyubiz.dialog.TimeSelectDialog1;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.ButtonUtils;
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

public class AddpbActivity extends BaseActivity {
    TimeDialog timeDialog;
    ImageView iv_sure;
    CApplication app;
    TimeSelectDialog1 dialog1;
    /**
     * Selects the target of dialog1's confirm callback: "1" writes to tv_starttime, "2" writes to
     * tv_stoptime, and the initial "0" writes nowhere. Each date click sets it just before showing
     * the picker.
     */
    String type="0";
    private TextView tv_time, tv_starttime, tv_stoptime;
    /**
     * Filled only by the confirm branch of the click listener, right before getSubmit reads them
     * as query parameters.
     */
    String startTime,endTime,startDay,endDay;
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpb);
        app = (CApplication) getApplication();
        // initView must run before initEvents, because initEvents attaches the listener to views
        // that initView looks up; otherwise those fields would still be null.
        initView();
        initEvents();
        initDatas();

    }

    private void initView() {
        timeDialog = new TimeDialog(this);
        // The chosen time string is shown in tv_time as is. That text is split on "-" later at
        // confirm time, so it is the only place the submitted start and end times come from.
        timeDialog.setTimeListene(new TimeDialog.TimeListene() {
            @Override
            public void Timelister(String s) {
                tv_time.setText(s);
                timeDialog.dismiss();
            }
        });
        dialog1 = new TimeSelectDialog1(this);
        // One picker serves both date fields. Only the first element of the returned array is
        // used, and `type` decides which view receives it.
        dialog1.setOnTimeListener(new OnTimeListener() {
            @Override
            public void confirm(String[] Endtime) {
                if (type.equals("1")) {
                    tv_starttime.setText(Endtime[0]);
                }else if (type.equals("2")){
                    tv_stoptime.setText(Endtime[0]);
                }
            }
        });
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("新增排班");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        iv_sure = (ImageView) findViewById(R.id.iv_sure);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_stoptime = (TextView) findViewById(R.id.tv_stoptime);
    }

    protected void initEvents() {
        iv_sure.setOnClickListener(listener);
        tv_time.setOnClickListener(listener);
        tv_starttime.setOnClickListener(listener);
        tv_stoptime.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }


    protected void initDatas() {
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_back://返回
                    AddpbActivity.this.finish();
                    break;

                case R.id.tv_starttime://开始日期
                    type="1";
                    dialog1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.tv_stoptime://结束日期
                    type="2";
                    dialog1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.tv_time://时间
                    timeDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.iv_sure://确定
                    // Taps that ButtonUtils.isFastDoubleClick(1000) flags are ignored, so a quick
                    // second tap does not send a duplicate add request.
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String ss1 = tv_starttime.getText().toString();
                        String ss2 = tv_stoptime.getText().toString();
                        try {
                            Date d1;
                            d1 = df.parse(ss1);
                            Date d2 = df.parse(ss2);
                            // The millisecond difference is truncated to whole days. Equal dates
                            // give 0 and pass. An end date one day before the start gives
                            // -86400000 / 86400000 = -1 and is rejected with a toast.
                            Long diff = (d2.getTime() - d1.getTime()) / (1000 * 86400);
                            if (diff >= 0) {
                                startDay =ss1;
                                endDay=ss2;
                                String time = tv_time.getText().toString();
                                // A time text such as "a-b" yields startTime "a" and endTime "b".
                                // The dates are copied into fields only after the ordering check
                                // passes.
                                String[] times = time.split("-");
                                startTime = times[0];
                                endTime = times[1];
                                getSubmit();
                            }else {
                                Toast.makeText(AddpbActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends token, startDay, endDay, startTime and endTime as query parameters. The response is
     * handled asynchronously in the xUtils callback, which shows a toast and, on success, finishes
     * the activity.
     */
    private void getSubmit() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("startDay",startDay );
        params.addQueryStringParameter("endDay",endDay );
        params.addQueryStringParameter("startTime",startTime );
        params.addQueryStringParameter("endTime",endTime );
        // A cache expiry of 0 keeps xUtils from answering this GET from its cache, so every
        // confirm reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.example-host.example:8999/web/work/addWorkforce.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String datass = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(datass);
                    if (object.getString("code").equals("200")) {
                        String data =object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String id = object2.getString("id");
                        // Success requires code "200" and a data.id that parses to a positive
                        // integer. A non-numeric id throws NumberFormatException, which the catch
                        // below turns into a toast.
                        if (id!=null&&Integer.parseInt(id) > 0) {
                            ToastUtils.showShortToast("添加成功");
                            AddpbActivity.this.finish();
                        }else {
                            ToastUtils.showShortToast("添加失败");
                        }
                    }else {
                        // For any code other than "200", the message shown is data.error from the
                        // response body.
                        String data =object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String error = object2.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShortToast("添加排班失败，请检查网络或联系管理员");
            }
        });
    }
}
