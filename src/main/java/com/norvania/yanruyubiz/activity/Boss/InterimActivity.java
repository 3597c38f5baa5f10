/*
 * Intermediate screen showing platform information before the main screen. On creation it requests
 * the platform data once, parses the "data" object into a BBrandData and fills the store name,
 * user name, store count and total consumption labels. Each label is changed only when its value
 * is present and non-empty. Tapping the enter image closes this screen and opens MainActivity.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.BBrandData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台信息过渡页面
 */
public class InterimActivity extends BaseActivity{

    private LinearLayout llSecond;
    private TextView txtSname;
    private LinearLayout llFirst;
    private TextView txtUname;
    private LinearLayout llTrird;
    private TextView txtTotal;
    private LinearLayout llFourth;
    private TextView txtTprice;
    private ImageView imgInto;

    private HttpUtils http=new HttpUtils();

    /**
     * Starts as an empty instance and is replaced by the parsed response before setData runs.
     */
    BBrandData brandData=new BBrandData();

    private void assignViews() {
        llSecond = (LinearLayout) findViewById(R.id.ll_second);
        txtSname = (TextView) findViewById(R.id.txt_sname);
        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        txtUname = (TextView) findViewById(R.id.txt_uname);
        llTrird = (LinearLayout) findViewById(R.id.ll_trird);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        llFourth = (LinearLayout) findViewById(R.id.ll_fourth);
        txtTprice = (TextView) findViewById(R.id.txt_tprice);
        imgInto = (ImageView) findViewById(R.id.img_into);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interim);
        assignViews();
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        // The screen is finished before MainActivity is started, so going back from the main
        // screen does not return here.
        imgInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
                    gotoActivity(InterimActivity.this, MainActivity.class);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Plain GET with no parameters; the request is sent once, from onCreate.
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/platform.do", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String response=responseInfo.result;
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    // Only code "200" fills the screen; any other reply leaves the layout's
                    // default texts.
                    if("200".equals(code)){
                        String content=jsonObject.getString("data");
                        // The whole "data" value is mapped to BBrandData through JsonUtil; nested
                        // store and user objects are read from it in setData.
                        brandData= JsonUtil.fromJson(content,BBrandData.class);
                        setData();
                    }
                } catch (JSONException e) {
                    showShortToast( e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(s);
                }
            }
        });

    }

    public void setData(){
        if(brandData!=null){
            // Store name is shown only if the store object and its name both exist and the name is
            // non-empty.
            if(brandData.getStore()!=null&&brandData.getStore().getStoreName()!=null&&brandData.getStore().getStoreName().length()>0){
                txtSname.setText(brandData.getStore().getStoreName());
                // Names longer than 7 characters are shrunk to 14 (scaled pixels for this TextView
                // call) so they fit the label; for example, an 8-character name is shrunk.
                if(brandData.getStore().getStoreName().length()>7){
                    txtSname.setTextSize(14);
                }
            }
            if(brandData.getUser()!=null&&brandData.getUser().getUserName()!=null&&brandData.getUser().getUserName().length()>0){
                txtUname.setText(brandData.getUser().getUserName());
            }
            if(brandData.getPlatformConsumePrice()!=null&&brandData.getPlatformConsumePrice().length()>0){
                // The pattern always gives exactly two decimals and at least one integer digit.
                // For example, "1234.5" becomes "1234.50" and "0.456" becomes "0.46".
                DecimalFormat df = new DecimalFormat("######0.00");
                df.format(Double.parseDouble(brandData.getPlatformConsumePrice()));
                txtTprice.setText("￥"+df.format(Double.parseDouble(brandData.getPlatformConsumePrice())));
            }
            if(brandData.getStoreNumber()!=null&&brandData.getStoreNumber().length()>0){
                // The store count is shown with the 家 suffix; for example, "5" shows "5家".
                txtTotal.setText(brandData.getStoreNumber()+"家");
            }

        }
    }
}
