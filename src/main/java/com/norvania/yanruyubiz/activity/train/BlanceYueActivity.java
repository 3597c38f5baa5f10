/*
 * Fetches one wallet record by the id passed in the starting Intent and shows its type, amount,
 * time, trade number and balance. onCreate runs initEvents, which styles the title bar and finds
 * the labels, and then initDatas, which reads the id and calls sendRequest. On code "200" the
 * response's data.map JSON is parsed into a BlanceDetail and setDetail fills the labels; any other
 * code shows data.error as a toast.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.BlanceDetail;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

//余额明细Activity
public class BlanceYueActivity extends BaseActivity {
    private View icdtitle;
    private TextView tv_ruprice;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_number;
    private TextView tv_yueprice;
    HttpUtils utils = new HttpUtils();
    /**
     * Starts as an empty object. It is replaced by the parsed record before setDetail reads it.
     */
    BlanceDetail detail = new BlanceDetail();
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blance_detail);
        // The labels must be found here before the request's callback calls setDetail to write
        // into them.
        initEvents();
        initDatas();

    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("余额明细");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_ruprice = (TextView) findViewById(R.id.tv_ruprice);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_yueprice = (TextView) findViewById(R.id.tv_yueprice);

    }

    @Override
    protected void initDatas() {
        // The record id comes from the "id" Intent extra and is sent as the "id" query parameter.
        id = getIntent().getStringExtra("id");
        sendRequest();

    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id",id);
        // Cache expiry 0 makes every open fetch the record from the server rather than from the
        // xUtils cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/walletLogById.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        // The record sits two levels down, in data.map. A missing key throws
                        // JSONException, so the labels stay blank.
                        String map = object.getString("map");

                        // setDetail runs right after parsing and checks the result for null
                        // itself.
                        detail = JsonUtil.fromJson(map, BlanceDetail.class);
                        setDetail();

                    } else {
                        String data = obj.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String d = dataObject.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. The user sees no toast and the labels keep
                    // their layout text.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception message is shown when present, otherwise the failure string.
                if (null != e) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }


        });
    }

    private void setDetail() {
        if (null != detail) {
            if (null != detail.getType() && detail.getType().length() > 0) {
                // Type "0" shows "支出" and "1" shows "收入". Any other value leaves the label
                // unchanged.
                if ("0".equals(detail.getType())) {
                    tv_name.setText("支出");
                } else if("1".equals(detail.getType())) {
                    tv_name.setText("收入");
                }
            }
            // Each label is written only when its field is non-empty, so missing fields keep the
            // layout's default text.
            if (null != detail.getMoney() && detail.getMoney().length() > 0) {
                tv_ruprice.setText(detail.getMoney());
            }

            if (null != detail.getRecord_time() && detail.getRecord_time().length() > 0) {
                // record_time is formatted by TimeUtil.TimeToString before display.
                tv_time.setText(TimeUtil.TimeToString(detail.getRecord_time()));
            }
            if (null != detail.getTrade_no() && detail.getTrade_no().length() > 0) {
                tv_number.setText(detail.getTrade_no());
            }
            if (null != detail.getBalance() && detail.getBalance().length() > 0) {
                tv_yueprice.setText(detail.getBalance());
            }
        }
    }

}
