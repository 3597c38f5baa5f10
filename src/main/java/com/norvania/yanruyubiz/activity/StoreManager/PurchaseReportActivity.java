/*
 * Shows the platform's purchase information text in a screen with a styled title bar and a back
 * button. onCreate sets up views, then the click handler, then starts one GET request whose
 * callback parses the reply into a Report and hands it to setData, which fills the single content
 * TextView. Any JSON or network error is shown as a short toast, and the screen keeps whatever
 * text the layout started with.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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

public class PurchaseReportActivity extends BaseActivity {
    /** 头部 **/
    private View icdTitle;
    private MScrollView msView;
    private TextView txtContent;
    Report report;
    /**
     * One HttpUtils instance per screen; getData is the only caller and sends a single request
     * from initDatas.
     */
    HttpUtils httpUtils =new HttpUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_report);
        assignViews();
        initEvents();
        initDatas();
    }

    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setText("采购平台");
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        msView = (MScrollView)findViewById(R.id.ms_view);
        txtContent= (TextView) findViewById(R.id.txt_content);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
      getData();
    }
    /**
     * The reply is unwrapped in two steps: the outer object's "data" is read as a string and
     * parsed again, and that object's own "data" field is what JsonUtil maps to a Report.
     */
    public void getData(){
        httpUtils.send(HttpRequest.HttpMethod.GET,  "http://api.example:8999/web/platforminfo.do", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    final String json = responseInfo.result;
                    JSONObject object=new JSONObject(json);
                    String code=object.getString("code");
                    // Only a "200" code fills the report; any other code is ignored silently, with
                    // no toast and no change to the view.
                    if("200".equals(code)){
                        String data= object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        report=JsonUtil.fromJson(object1.getString("data"),Report.class);
                        setData();
                    }
                }catch (JSONException e){
                    // A missing "code" or "data" key or malformed text lands here, so the user
                    // sees the parser's message instead of the content.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, so the plain error string is the fallback message.
                if(e!=null){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(s);
                }
            }
        });
    }
    public void setData(){
        // Null info or an empty string leaves the layout's existing text in place rather than
        // clearing it.
        if(report!=null&&report.getInfo()!=null&&report.getInfo().length()>0){
            txtContent.setText(report.getInfo());
        }
    }
    /**
     * Only the back area inside the included title view is wired to this listener, so the default
     * branch is never reached from this screen.
     */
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

}
