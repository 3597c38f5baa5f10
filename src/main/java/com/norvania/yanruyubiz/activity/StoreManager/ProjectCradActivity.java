/*
 * Shows the items that can be picked and returns the user's selection to the calling screen.
 * entities backs the ProjectCardAdapter, list receives each fetched page, and entityList gathers
 * the chosen items when the user confirms. The adapter reports plus and minus taps through the
 * Click callback, which edits each item's number string in place. Confirming returns result code
 * 10 with the selection as JSON in the "json" extra; cancel and back return code 0.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.ProjectCardAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.ProjectEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 卡内项目
 */
public class ProjectCradActivity extends BaseActivity {

    private MListView mlProject;
    private TextView txtCancel;
    private TextView txtSure;
    private EmptyLayout layEmpty;

    ProjectCardAdapter cardAdapter;
    /**
     * entities is the list the adapter displays, so it must be changed in place and never
     * reassigned; list is the staging buffer for fetched items; entityList holds the items picked
     * on confirm.
     */
    List<ProjectEnty.DataEntity.ItemsEntity> entities = new ArrayList<>();
    List<ProjectEnty.DataEntity.ItemsEntity> list = new ArrayList<>();
    List<ProjectEnty.DataEntity.ItemsEntity> entityList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_project_card);

        initView();
        initEvents();
        initDatas();

    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("选择项目");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        mlProject = (MListView) findViewById(R.id.ml_project);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtSure = (TextView) findViewById(R.id.txt_sure);
        layEmpty=(EmptyLayout)findViewById(R.id.lay_empty);

    }
/**
 * Adjusts the quantity of the item at index p in entities, stored as a string where an empty
 * string means not selected. With "add", an empty number becomes "1" and "3" becomes "4". With
 * "sub", "1" or an empty value becomes "" and "3" becomes "2". The adapter is refreshed after
 * every change.
 */
ProjectCardAdapter.Click Click=new ProjectCardAdapter.Click() {
    @Override
    public void click(int p, String type) {
        if("add".equals(type)){
            String number=entities.get(p).getNumber();
            int num=1;
            if(!TextUtils.isEmpty(number)){
                num= Integer.parseInt(number)+1;
            }
            entities.get(p).setNumber(num+"");
        }else if("sub".equals(type)){
            String number=entities.get(p).getNumber();
            if(!TextUtils.isEmpty(number)){
                int  num= Integer.parseInt(number);
                if(num==1){
                    entities.get(p).setNumber("");
                }else{
                    num=num-1;
                    entities.get(p).setNumber(num+"");
                }
            }else {
                entities.get(p).setNumber("");
            }
        }
        cardAdapter.notifyDataSetChanged();
    }
};
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_cancel:
                    setResult(0);

                    finish();
                    break;
                // An item counts as selected when its number is non-empty. If nothing is selected,
                // the extra is an empty string rather than a JSON array.
                case R.id.txt_sure:
                    for (ProjectEnty.DataEntity.ItemsEntity entity : entities) {
                        if (!TextUtils.isEmpty(entity.getNumber())) {
                            entityList.add(entity);
                        }
                    }
                    String data = "";
                    if (entityList != null && entityList.size() > 0) {
                        data = JsonUtil.toJson(entityList);

                    }
                    Intent intent = new Intent();
                    intent.putExtra("json", data);

                    // Result code 10 tells the caller the "json" extra is present; cancel and back
                    // use 0 and send no data.
                    setResult(10,intent);
                    finish();
                    break;
                case R.id.ll_back:
                    setResult(0);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initEvents() {

        txtCancel.setOnClickListener(listener);
        txtSure.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        cardAdapter = new ProjectCardAdapter(this, entities);
        mlProject.setAdapter(cardAdapter);
        layEmpty.setVisibility(View.GONE);
        cardAdapter.setClick(Click);
        if(SystemTool.checkNet(this)){
            getProject();
        }else{
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends only the token and disables the cache. The empty layout gets error type 8 while
     * loading and type 3 when showing a failure.
     */
    private void getProject(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0);
        layEmpty.setErrorType(8);
        http.send(HttpRequest.HttpMethod.GET, "http://www.meiye.example:8999/web/selectOenkeyItems.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the whole body, not just "data", is parsed into ProjectEnty, and
                    // its items are appended to list.
                    if(jsonObject.getString("code").equals("200")){
                        ProjectEnty enty = JsonUtil.fromJson(result, ProjectEnty.class);
                        list.addAll(enty.getData().getItems());
                        setProject();

                    }else{
                        String data =jsonObject.getString("data");
                        JSONObject obj=new JSONObject(data);
                        String error=obj.getString("error");
                        Toast	.makeText(ProjectCradActivity.this,error,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    layEmpty.setErrorType(3);
                    layEmpty.setVisibility(View.VISIBLE);
                    Toast.makeText(ProjectCradActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                layEmpty.setErrorType(3);
                layEmpty.setVisibility(View.VISIBLE);
                Toast.makeText(ProjectCradActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Copies the fetched items into the displayed list. The empty layout is shown only when
     * nothing was fetched and nothing is already displayed.
     */
    public void setProject(){
        if(list!=null&&list.size()>0){
            entities.addAll(list);
        }else if(entities==null||entities.size()<=0){
            layEmpty.setErrorType(3);
            layEmpty.setVisibility(View.VISIBLE);
        }
        cardAdapter.notifyDataSetChanged();
    }
}
