/*
 * Lists the store's staff, lets the user tick single staff members or all of them, and sends the
 * ticked staff ids to SendWishActivity. getBrankStore loads entries into listEntities, which
 * BookAdapter displays. Each row's checkbox reports back through OnMemberlistener, which updates
 * that entry's checked flag and recounts num. The shared num field decides the select-all checkbox
 * state, the send bar colours and whether sending is allowed. initViews must run before
 * initEvents, because the click listeners are attached to views that initViews looks up.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.SendWishActivity;
import com.norvania.yanruyubiz.activity.StoreManager.BeauticionDetailActivity;
import com.norvania.yanruyubiz.adapter.StoreManager.BookAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.BookEnty;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.ActivitySplitAnimationUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BookFragment extends BaseFragment {



    CApplication app;
    BookAdapter adapter;
    HttpUtils httpUtils = new HttpUtils();

    private MScrollView ms_view;
    private MListView lv_list;
    private CheckBox img_xuanze;
    private LinearLayout ll_send;
    private TextView tv_num,tv_send;
    /**
     * Rebuilt on every send as a comma-joined list of ticked beautician ids, with a trailing
     * comma.
     */
    String ids;

    public BookFragment() {
    }
    public BookFragment(CApplication application, Activity activity, Context ctx) {
        super(application, activity, ctx);
        this.cApplication = application;
    }
    View view;
    /**
     * Created in initViews and shared with BookAdapter. Indexes into it are taken to match list
     * positions and the adapter's tag values, which both row callbacks rely on.
     */
    List<BookEnty.DataEntity.ListEntity> listEntities;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_staffbook, container, false);
        app = (CApplication) getActivity().getApplication();
        initViews();
        initEvents();
        initDatas();
        return view;
    }
     private void initViews() {
         listEntities=new ArrayList<>();
         ms_view=(MScrollView)view.findViewById(R.id.ms_view);
         lv_list=(MListView)view.findViewById(R.id.lv_list);
         adapter=new BookAdapter(getActivity(),listEntities);
         lv_list.setAdapter(adapter);
         lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
         lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Intent intent=new Intent();
                 intent.setClass(getActivity(), BeauticionDetailActivity.class);
                 intent.putExtra("id",listEntities.get(position).getBeauticianId());
                 intent.putExtra("type",listEntities.get(position).getType());
                 ActivitySplitAnimationUtil.startActivity(getActivity(),intent);
             }
         });

         ll_send=(LinearLayout)view.findViewById(R.id.ll_send);
         tv_send=(TextView)view.findViewById(R.id.tv_send);
         tv_num=(TextView)view.findViewById(R.id.tv_num);
         img_xuanze=(CheckBox) view.findViewById(R.id.img_xuanze);

         adapter.setMemberlistener(new OnMemberlistener() {
             @Override
             public void confirm(int tag, String data) {

             }

             @Override
             public void confirm(int tag, String data, View view) {
                 CheckBox checkBox=(CheckBox)view;
                 listEntities.get(tag).setChecked(checkBox.isChecked());
                 adapter.notifyDataSetChanged();
                num=0;
                 for (int i=0;i<listEntities.size();i++){
                     if (listEntities.get(i).getChecked()){
                         num++;
                     }
                 }

                 // Select-all is ticked only when every row is ticked. With 3 staff and 2 ticked,
                 // num is 2 and the box is cleared. An empty list gives num 0, which equals size
                 // 0, so the box ends up ticked.
                 if (num!=listEntities.size()){
                     img_xuanze.setChecked(false);
                 }else {
                     img_xuanze.setChecked(true);
                 }


                 // The send bar uses the highlight colours when at least one row is ticked and the
                 // muted colours when none is.
                 if (num!=0){
                     ll_send.setBackgroundColor(getResources().getColor(R.color.top));
                     tv_send.setTextColor(getResources().getColor(R.color.white));
                 }else {
                     ll_send.setBackgroundColor(getResources().getColor(R.color.bg));
                     tv_send.setTextColor(getResources().getColor(R.color.auxiliary_font));
                 }
             }
         });
     }
    @Override
    protected void initEvents() {
        // Both targets are looked up in initViews, so this must run after it.
        ll_send.setOnClickListener(listener);
        img_xuanze.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {
            getBrankStore();
        }
    }
   /**
    * Count of ticked rows, shared by the row callback and the select-all click. Only the row
    * callback recounts it; the select-all branch sets it directly to the list size or to 0.
    */
   int num=0;
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_xuanze:

                    // The toggle follows num, not the checkbox's own state. Unless every row is
                    // already ticked it ticks them all, so 2 of 3 becomes 3 of 3; when all are
                    // ticked it clears them all. The box is set explicitly so that its own click
                    // toggle cannot disagree with this choice.
                    if (num!=listEntities.size()){
                        img_xuanze.setChecked(true);
                        for (int i=0;i<listEntities.size();i++){
                            listEntities.get(i).setChecked(true);
                            adapter.notifyDataSetChanged();
                            num=listEntities.size();
                        }
                    }else {
                        img_xuanze.setChecked(false);
                        for (int i=0;i<listEntities.size();i++){
                            listEntities.get(i).setChecked(false);
                            adapter.notifyDataSetChanged();
                            num=0;
                        }
                    }

                    if (num!=0){
                        ll_send.setBackgroundColor(getResources().getColor(R.color.top));
                        tv_send.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        ll_send.setBackgroundColor(getResources().getColor(R.color.bg));
                        tv_send.setTextColor(getResources().getColor(R.color.auxiliary_font));
                    }
                    break;
                case R.id.ll_send:
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), SendWishActivity.class);
                    Bundle bundle=new Bundle();
                    // ids is reset before each send so that earlier selections do not carry over.
                    // With ticked ids 12 and 15 it becomes "12,15,", and it is sent with type
                    // "zhufu" and the count as a string.
                    ids="";
                    // Nothing is started when num is 0; a toast asks the user to choose a staff
                    // member.
                    if (num!=0){
                        for (int i=0;i<listEntities.size();i++){
                            if (listEntities.get(i).getChecked()){
                                ids=ids+listEntities.get(i).getBeauticianId()+",";
                            }
                        }
                        bundle.putString("ids",ids);
                        bundle.putString("type","zhufu");
                        bundle.putString("num",String.valueOf(num));

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "请选择一位员工", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Sends the app's token and type with cache expiry 0. On code "200" the returned entries are
     * shown; any other code shows the nested data.error text.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", app.getType());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/storeBeauticianList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(result);

                    String code = json.getString("code");
                    if (code.equals("200")) {

                        BookEnty bookEnty = JsonUtil.fromJson(result, BookEnty.class);

                        // Entries are appended to listEntities, which starts empty from initViews.
                        // tv_num shows the size of this response's list.
                        listEntities.addAll(bookEnty.getData().getList());
                        adapter.notifyDataSetChanged();
                        tv_num.setText("共"+bookEnty.getData().getList().size()+"名员工");
                    } else {
                        String data = json.getString("data");
                        JSONObject json2 = new JSONObject(data);
                        String error = json2.getString("error");
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Catches any exception, including JSON and mapping errors, and shows its
                    // message.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
