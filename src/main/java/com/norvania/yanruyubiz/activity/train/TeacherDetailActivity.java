/*
 * Shows a teacher's profile. The "id" Intent extra is sent as personalId in one GET request, and
 * the reply fills the profile text, the head image and a grid of honor images. ArrAdapter is bound
 * in initView to the activity's own list. The callback clears and refills that same list before
 * notifyDataSetChanged, so the adapter is never replaced. The back button is the only click
 * handled.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.TDEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MyGridView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeacherDetailActivity  extends BaseActivity{

    private MyGridView grid;
    private TextView tv_jieshao;
    private ImageView img_head;
    /**
     * Taken from the Intent extra "id", and read only when the network check passes.
     */
    String id;
    HttpUtils httpUtils=new HttpUtils();
    ArrAdapter arrayAdapter;
    /**
     * Shared with arrayAdapter by reference. It must be changed in place with clear and addAll,
     * not reassigned, or the grid would keep showing the old list.
     */
    List<TDEnty.DataEntity.MapEntity.HonorEntity> list=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdetail);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) (findViewById(R.id.icd_title).findViewById(R.id.img_back))).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) (findViewById(R.id.icd_title).findViewById(R.id.txt_title))).setText("教师详情");
        ((TextView) (findViewById(R.id.icd_title).findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        img_head = (ImageView)findViewById(R.id.img_head);
        tv_jieshao = (TextView) findViewById(R.id.tv_jieshao);
        grid = (MyGridView) findViewById(R.id.grid);

        // Bound before any data arrives, so the grid starts empty.
        arrayAdapter = new ArrAdapter(this, list);
        grid.setAdapter(arrayAdapter);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initEvents() {

        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {
        // Without a network the id is not read and nothing is requested; only a toast is shown.
        if(SystemTool.checkNet(this)){
            id = getIntent().getStringExtra("id");
            getTeacher();
        }else {
            showShortToast("请检查网络");
        }



    }

    /**
     * Parses the whole reply into TDEnty and walks data.map, checking each level for null so a
     * partial reply fills what it can. Honor entries go to the grid, and details supply the
     * profile text and img_url. Codes other than "200" show data.error, and any exception is shown
     * as a toast with its message.
     */
    public void getTeacher(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("personalId",id);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/personalDetails.do", params, new RequestCallBack<String>() {

            @Override


            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    String code = new JSONObject(s).getString("code");
                    if (code.equals("200")){
                        // Cleared first so a repeat reply replaces the list rather than extending
                        // it. notifyDataSetChanged runs even when no honors came back, so the grid
                        // then empties.
                        list.clear();
                        TDEnty enty = JsonUtil.fromJson(s,TDEnty.class);
                        if (enty!=null&&enty.getData()!=null&&enty.getData().getMap()!=null&&enty.getData().getMap().getHonor()!=null&&enty.getData().getMap().getHonor().size()>0){
                            list.addAll(enty.getData().getMap().getHonor());
                        }
                        arrayAdapter.notifyDataSetChanged();
                        if (enty!=null&&enty.getData()!=null&&enty.getData().getMap()!=null&&enty.getData().getMap().getDetails()!=null){
                        TDEnty.DataEntity.MapEntity.DetailsEntity entity = enty.getData().getMap().getDetails();
                            if (entity.getProfile()!=null&&entity.getProfile().length()>0){
                                tv_jieshao.setText(entity.getProfile());
                            }
                            // With an image URL, the placeholder shows until the image loads.
                            // Without one, the placeholder resource itself is loaded.
                            if (entity.getImg_url()!=null&&entity.getImg_url().length()>0){
                            Glide.with(TeacherDetailActivity.this).load(entity.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                            }else {
                                Glide.with(TeacherDetailActivity.this).load(R.mipmap.yry_zhanweitu).into(img_head);
                            }
                        }
                    }else {
                        String error = new JSONObject(new JSONObject(s).getString("data")).getString("error");
                        showShortToast(error);
                    }
                } catch (Exception e) {
                    Toast.makeText(TeacherDetailActivity.this,e.getMessage(),Toast.LENGTH_SHORT)
                            .show();
                }
            }

            // Failures are ignored: no toast, and the page stays as initView left it.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Grid adapter over the honor entries, one image per cell. Holder is stored in each cell's tag
     * so recycled cells skip inflation and findViewById.
     */
    class ArrAdapter extends BaseAdapter{
        LayoutInflater inflater;
        List<TDEnty.DataEntity.MapEntity.HonorEntity> list;
        Context context;

        public ArrAdapter(Context context, List<TDEnty.DataEntity.MapEntity.HonorEntity> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_home2, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Each cell loads its entry's path through Glide, or the placeholder when path is
            // empty; for example, an entry with path "" shows yry_zhanweitu.
            if (list!=null&&list.size()>0){
                if (list.get(position).getPath()!=null&&list.get(position).getPath().length()>0){
                    Glide.with(context).load(list.get(position).getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.imageView);
                }else {
                    Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.imageView);
                }
            }

            return convertView;
        }
        public class Holder {
            private ImageView imageView;
        }
    }

}
