/*
 * Shows a ranked list of beauticians fetched from the ranking endpoint, and opens a beautician's
 * detail screen when a row is tapped. onCreateView builds the list and its adapter, then initDatas
 * calls getRank if the network check passes. The asynchronous callback appends the parsed rows to
 * listEntities, which is the same list object that ServiceAdapter holds, and then tells the
 * adapter to redraw. The adapter works out each row's rank number and top-three badge only from
 * its position, so the order the server returns is the ranking shown.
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
public class ServiceFragment extends BaseFragment {
    View view;
    CApplication app;
    private MListView lv_list;

    /**
     * Shared by reference with ServiceAdapter, so rows that getRank adds here appear once
     * notifyDataSetChanged is called.
     */
    List<RankBeauticionEnty.DataEntity.BeauticianListEntity> listEntities;
    ServiceAdapter adapter;
    /**
     * One HttpUtils instance is reused for every request this fragment sends.
     */
    HttpUtils httpUtils = new HttpUtils();

    public ServiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public ServiceFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service, viewGroup, false);
        app = (CApplication) getActivity().getApplication();
        initViews();
        initEvents();
        initDatas();
        return view;

    }

    private void initViews() {
        listEntities = new ArrayList<>();
        lv_list = view.findViewById(R.id.lv_list);
        adapter = new ServiceAdapter(getActivity(), listEntities);
        lv_list.setAdapter(adapter);
        // 设置ListView的OverScroll Mode属性
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getItemAtPosition goes through the adapter's getItem, so the tapped entity is the row at
        // that index of listEntities. Its beautician id is passed on under the key BId.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RankBeauticionEnty.DataEntity.BeauticianListEntity listEntity = (RankBeauticionEnty.DataEntity.BeauticianListEntity) adapterView
                        .getItemAtPosition(i);
                if (listEntity != null) {
                    String BId = listEntity.getBeauticianId();
                    Bundle bundle = new Bundle();
                    bundle.putString("BId", BId);
                    startActivity(BeauticionDetailActivity.class, bundle);
                }

            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {
            getRank();
        }
    }

    /**
     * Sends the application's token and type plus a fixed rankingType over GET. Rows are appended
     * to listEntities rather than replacing them, so each call adds to what is already shown.
     */
    public void getRank() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", app.getType());
        params.addQueryStringParameter("rankingType", "0");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/rankingBeauticianList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a code of "200" counts as success; any other code takes the error
                    // branch.
                    if (object.getString("code").equals("200")) {
                        RankBeauticionEnty enty = JsonUtil.fromJson(s, RankBeauticionEnty.class);
                        listEntities.addAll(enty.getData().getBeauticianList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The data field is read as text and parsed again as JSON to pull out its
                        // error message, which is shown as a toast.
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");

                        Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure ends up here and its message is toasted, for example a
                    // missing code field or a data field without error.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


    }

    /**
     * Binds rows from listEntities. getCount and getItem index the same list, and the position
     * itself is used as the item id.
     */
    public class ServiceAdapter extends BaseAdapter {
        List<RankBeauticionEnty.DataEntity.BeauticianListEntity> listEntities;
        private LayoutInflater layoutInflater;

        public ServiceAdapter(Context context, List<RankBeauticionEnty.DataEntity.BeauticianListEntity> listEntities) {
            this.layoutInflater = LayoutInflater.from(context);
            this.listEntities = listEntities;
        }

        @Override
        public int getCount() {
            return listEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return listEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            // A row is inflated only when no recycled view is offered; the Holder stored as the
            // view's tag spares repeated findViewById calls when a view is reused.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.adapter_servicefrag, null);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_num = convertView.findViewById(R.id.tv_num);//名次
                holder.tv_storename = convertView.findViewById(R.id.tv_storename);
                holder.tv_persionnum = convertView.findViewById(R.id.tv_persionnum);
                holder.img_head = convertView.findViewById(R.id.img_head);
                holder.img_top = convertView.findViewById(R.id.img_top);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (listEntities != null && listEntities.size() > 0) {
                // Positions 0 to 2 get the first, second and third badges. Every other row clears
                // its image, because a recycled view may still carry a badge from a top-three row.
                if (position == 0) {
                    holder.img_top.setImageResource(R.mipmap.img_first);
                } else if (position == 1) {
                    holder.img_top.setImageResource(R.mipmap.img_second);
                } else if (position == 2) {
                    holder.img_top.setImageResource(R.mipmap.img_third);
                } else {
                    holder.img_top.setImageDrawable(null);
                }
                // Each text field is written only when its value is non-null.
                if (listEntities.get(position).getBeauticianName() != null) {
                    holder.tv_name.setText(listEntities.get(position).getBeauticianName());

                }
                if (listEntities.get(position).getStoreName() != null) {
                    holder.tv_storename.setText(listEntities.get(position).getStoreName());
                }
                if (listEntities.get(position).getServiceNumber() != null) {
                    // The service count is shown after the label, so a count of 12 reads as the
                    // label followed by 12.
                    holder.tv_persionnum.setText("服务人次：" + listEntities.get(position).getServiceNumber());
                }
                if (listEntities.get(position).getBeauticianUrl() != null) {
                    // The placeholder avatar shows until Glide finishes loading the beautician's
                    // image into img_head.
                    Glide.with(getActivity())//上下文
                            .load(listEntities.get(position).getBeauticianUrl())
                            .placeholder(R.mipmap.ygfsh_sy_touxiang)//图片加载出来前显示的图片
                            .into(holder.img_head);
                }
            }

            // The rank shown is position + 1, so the first row reads 1 and position 4 reads 5.
            holder.tv_num.setText(String.valueOf(position + 1));
            return convertView;
        }

        public class Holder {
            private TextView tv_name;
            private TextView tv_storename;
            private TextView tv_persionnum;
            private TextView tv_num;
            private ImageView img_top;
            private ImageView img_head;
        }
    }

    /**
     * Every click falls through to the default branch and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                default:
                    break;
            }
        }


    };
}
