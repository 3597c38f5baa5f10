/*
 * Shows the detail of one wallet balance record whose id arrives as the "id" intent extra.
 * initEvents sets up the title bar and finds the text views. initDatas then reads the id and sends
 * a single GET. On a 200 response the data.map object is parsed into BlanceDetail and setDetail
 * copies each non-empty field into its view, while other codes toast the server's error text. The
 * back button closes the screen.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.BlanceDetail;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BlanceYueActivity extends BaseActivity {
    private View icdtitle;
    private TextView tv_ruprice, tv_name, tv_time, tv_number, tv_yueprice;
    HttpUtils utils=new HttpUtils();
    /**
     * Starts as an empty object and is replaced by the parsed record; setDetail reads only this
     * field.
     */
    BlanceDetail detail=new BlanceDetail();
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blance_detail);
        initEvents();
        initDatas();
    }

    /**
     * Must run before the request is sent, because setDetail writes into the views found here.
     */
    protected void initEvents() {
        icdtitle=findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("余额明细");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_ruprice= (TextView) findViewById(R.id.tv_ruprice);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_number= (TextView) findViewById(R.id.tv_number);
        tv_yueprice= (TextView) findViewById(R.id.tv_yueprice);
    }

    protected void initDatas() {
        // The id from the launching intent is the only query parameter sent.
        id=getIntent().getStringExtra("id");
        sendRequest();
    }
    private void sendRequest(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("id",id);
        // Cache expiry 0 makes each opening of the screen fetch the current record.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                "http://www.training-server.example:8999/web/px/walletLogById.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s=responseInfo.result;
                        try {
                            JSONObject obj=new JSONObject(s);
                            String code=obj.getString("code");
                            if("200".equals(code)){
                                // data arrives as a string holding JSON, and the record sits under
                                // its map key.
                                String data=obj.getString("data");
                                JSONObject obj1=new JSONObject(data);
                                String map=obj1.getString("map");
                                detail=JsonUtil.fromJson(map,BlanceDetail.class);
                                setDetail();
                            }else{
                                String data=obj.getString("data");
                                JSONObject obj2=new JSONObject(data);
                                String d=obj2.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if(null!=e){
                            ToastUtils.showShortToast(e.getMessage());
                        }else{
                            ToastUtils.showShortToast(s);
                        }
                    }
                }
        );
    }
    private void setDetail(){
        if(null!=detail){
            // Type "0" is an expense, "1" is income
            if(null!=detail.getType()&&detail.getType().length()>0){
                // Any other type value leaves tv_name unchanged.
                if("0".equals(detail.getType())){
                    tv_name.setText("支出");
                }else if("1".equals(detail.getType())){
                    tv_name.setText("收入");
                }
            }
            // Each field is written only when non-empty, so missing values keep the layout's text;
            // record_time is converted through TimeUtil.TimeToString before display.
            if(null!=detail.getMoney()&&detail.getMoney().length()>0){
                tv_ruprice.setText(detail.getMoney());
            }
            if(null!=detail.getRecord_time()&&detail.getRecord_time().length()>0){
                tv_time.setText(TimeUtil.TimeToString(detail.getRecord_time()));
            }
            if(null!=detail.getTrade_no()&&detail.getTrade_no().length()>0){
                tv_number.setText(detail.getTrade_no());
            }
            if(null!=detail.getBalance()&&detail.getBalance().length()>0){
                tv_yueprice.setText(detail.getBalance());
            }
        }
    }
    /**
     * Only the back area in the title bar uses this listener; it finishes the activity.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
