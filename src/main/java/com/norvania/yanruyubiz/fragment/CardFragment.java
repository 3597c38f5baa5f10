/*
 * Fetches a ranking of beauticians and shows it in a list whose rows are drawn by the inner
 * ServiceAdapter. onCreateView inflates the layout, runs initViews and then initDatas. initViews
 * creates one shared list and passes it to the adapter, and getRank later appends server results
 * to that list and notifies the adapter. Each row shows a rank number, a medal image for the first
 * three places, the name, the store, the consumed-card amount and a photo loaded by Glide. Tapping
 * a row opens BeauticionDetailActivity with the beautician id in a Bundle under "BId".
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.BeauticionDetailActivity;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.RankBeauticionEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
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

@SuppressLint("ValidFragment")
public class CardFragment extends BaseFragment {

    /**
     * Inflated root, assigned in onCreateView before initViews searches it.
     */
    View view;
    private MListView lv_list;
    //标准适配器
    ServiceAdapter adapter;
    //    http
    HttpUtils httpUtils = new HttpUtils();
    //数据集合
    List<RankBeauticionEnty.DataEntity.BeauticianListEntity>listEntities;
    //    声明一个全局变量
    CApplication app;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    return;
            }
        }
    };

    /**
     * No-argument constructor. The request still works on this path because app comes from the
     * hosting activity, not from the inherited cApplication.
     */
    public CardFragment() {

    }

    /**
     * Passes the application, activity and context to BaseFragment and also sets the inherited
     * cApplication field.
     */
    public CardFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_service, viewGroup, false);
        // getRank reads both the token and the type through this reference, so it must be set
        // before initDatas runs.
        app = (CApplication) getActivity().getApplication();
//       初始化控件
        initViews();
        //设置监听
        initEvents();
        //初始化界面上的值
        initDatas();
        return view;
    }

    private void initViews() {
        // The fragment and ServiceAdapter share this one list instance, and getRank writes into
        // it.
        listEntities = new ArrayList<>();
        lv_list = (MListView) view.findViewById(R.id.lv_list);
        adapter = new ServiceAdapter(getActivity(), listEntities);
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns ServiceAdapter.getItem, the list element at that
                // position. The null check skips navigation for a null element.
                RankBeauticionEnty.DataEntity.BeauticianListEntity listEntity= (RankBeauticionEnty.DataEntity.BeauticianListEntity) parent.getItemAtPosition(position);
                if (listEntity!=null){
                    String BId=listEntity.getBeauticianId();
                    Bundle bundle=new Bundle();
                    // The id travels under the key "BId", opened through BaseFragment's
                    // startActivity(Class, Bundle) helper.
                    bundle.putString("BId",BId);
                    startActivity(BeauticionDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // When the network check fails nothing is requested and the list stays empty.
        if (SystemTool.checkNet(getActivity())) {
            //排行
            getRank();
        }
    }
    /*网络请求美容师排行    */
    public void getRank() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // Along with the token, the request sends the app's stored type and a fixed rankingType of
        // "1".
        params.addQueryStringParameter("type", app.getType());
        params.addQueryStringParameter("rankingType","1");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/rankingBeauticianList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Only a string code of "200" leads to a typed parse of the full body. The
                    // beauticians are appended without clearing, so rows already in the list stay.
                    if (code.equals("200")) {
                        RankBeauticionEnty enty = JsonUtil.fromJson(s, RankBeauticionEnty.class);
                        listEntities.addAll(enty.getData().getBeauticianList());
                        adapter.notifyDataSetChanged();

                    } else {
                        // The error text sits inside "data", which is read as a string and parsed
                        // again as a JSON object.
                        String str = object.getString("data");
                        JSONObject data = new JSONObject(str);
                        String error = data.getString("error");
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, missing key or null from getData ends here, and the
                    // exception message is shown as a toast.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }




    /*设置标准适配器*/
    public class ServiceAdapter extends BaseAdapter {

        /**
         * Created once from the fragment's activity context and reused for every row inflation.
         */
        private LayoutInflater layoutInflater;
        /**
         * The same list object as the fragment's listEntities, so items appended in getRank become
         * visible after notifyDataSetChanged.
         */
        List<RankBeauticionEnty.DataEntity.BeauticianListEntity> listEntities;

        public ServiceAdapter(Context context, List<RankBeauticionEnty.DataEntity.BeauticianListEntity> listEntities) {
            layoutInflater = LayoutInflater.from(context);
            this.listEntities = listEntities;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it is zero until the first successful
            // response.
            return listEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return listEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, which is what onItemClick receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row view is inflated only when there is none to recycle. Its child views are
            // cached in a Holder stored as the view's tag, and a recycled view reuses that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.adapter_servicefrag, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
                holder.tv_persionnum = (TextView) convertView.findViewById(R.id.tv_persionnum);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.img_top = (ImageView) convertView.findViewById(R.id.img_top);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (listEntities != null && listEntities.size() > 0) {
                // Positions 0, 1 and 2 get the first, second and third medal images. Every other
                // position clears the image, so a recycled view that showed a medal, for example
                // from position 1, shows none when reused at position 5.
                if (position == 0) {
                    holder.img_top.setImageResource(R.mipmap.img_first);
                }else if (position==1){
                    holder.img_top.setImageResource(R.mipmap.img_second);
                }else if (position==2){
                    holder.img_top.setImageResource(R.mipmap.img_third);
                }else {
                    holder.img_top.setImageDrawable(null);
                }
                // When a field is null its setText is skipped, so the TextView keeps whatever text
                // it already holds.
                if (listEntities.get(position).getBeauticianName()!=null){
                    holder.tv_name.setText(listEntities.get(position).getBeauticianName());
                }
                if (listEntities.get(position).getStoreName()!=null){
                    holder.tv_storename.setText(listEntities.get(position).getStoreName());
                }
                if (listEntities.get(position).getConsumeCartPrice()!=null){
                    // The amount is appended to a fixed label prefix. A value of 120 shows as that
                    // prefix followed by 120.
                    holder.tv_persionnum.setText("耗卡金额:￥"+listEntities.get(position).getConsumeCartPrice());
                }
                if (listEntities.get(position).getBeauticianUrl()!=null){
                    // Glide loads the photo URL into img_head and is tied to the fragment's
                    // activity.
                    Glide.with(getActivity()).load(listEntities.get(position).getBeauticianUrl()).into(holder.img_head);
                }
            }
            // The rank shown is one-based: position 0 shows "1" and position 9 shows "10".
            holder.tv_num.setText(String.valueOf(position+1));
            return convertView;
        }


        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        public class Holder {

            private TextView tv_name;
            private TextView tv_num;
            private TextView tv_storename;
            private TextView tv_persionnum;
            private ImageView img_head;
            private ImageView img_top;
        }
    }
}
