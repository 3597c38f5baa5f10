/*
 * Shows one block of text fetched from the server on a screen with a fixed title. onCreate runs
 * its steps in order: views first, then the back-button listener, then the request, because the
 * response writes into txtContent, which assignViews must already have set. getData sends an
 * asynchronous GET, unwraps the response JSON into a Report kept in the report field, and setData
 * copies the report's info string into the text view. Failures only show short toasts.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Report;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购平台
 */

public class PurchaseReportActivity extends BaseActivity {

    /**
     * One HttpUtils per activity instance, reused for every request this screen sends.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Stays null until a response with code "200" has been parsed; setData checks it before
     * reading.
     */
    Report report;

    private View icdTitle;
    private MScrollView msView;
    private TextView txtContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_report);
        assignViews();
        initEvents();
        initDatas();
    }

    /**
     * Finds the title bar include and restyles its title text, back icon and background, then
     * caches the scroll view and the content text view.
     */
    private void assignViews() {
        icdTitle = this.findViewById(R.id.icd_title);
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setText("采购平台");
        ((ImageView)icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

        msView = (MScrollView) this.findViewById(R.id.ms_view);
        txtContent = (TextView) this.findViewById(R.id.txt_content);

    }

    protected void initEvents() {
        // The back row is found and then searched again for itself; a view's findViewById matches
        // the view itself, so the listener lands on the same ll_back view.
        this.findViewById(R.id.ll_back).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    protected void initDatas() {
        getData();
    }

    /**
     * Only the back row is routed here; any other id falls through the switch and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };



    public void getData() {

        // No request parameters are sent; the payload is expected to be nested twice, as code plus
        // data holding another data, and each level is parsed from a string.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/platforminfo.do",
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // The code is compared as a string; any other code leaves the screen
                            // unchanged with no message.
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String data1 = jsonObject1.getString("data");

                                // setData is called only after parsing, so the view is updated
                                // with the new report and never with a half-read one.
                                report = JsonUtil.fromJson(data1, Report.class);

                                setData();
                            }

                        } catch (JSONException e) {
                            // A missing key or malformed JSON ends up here and toasts the parser
                            // message; report keeps its previous value.
                            showShortToast(e.getMessage());
                            return;

                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // The failure callback may carry an exception or only a message string;
                        // whichever is present is toasted.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }
    /**
     * Leaves the existing text untouched when report is null, has no info or has an empty info, so
     * an empty response never blanks the view.
     */
    public void setData(){
        if (report != null && report.getInfo() != null && report.getInfo().length() >0){
            txtContent.setText(report.getInfo());
        }


    }

}
