/*
 * Shows a list of service items fetched from the server, lets the user tick several, and returns
 * their ids, names and total price to the calling screen. onCreate runs initView, initEvents and
 * initDatas in that order. initView reads any already-chosen ids from the "ids" extra and binds
 * the adapter to the shared list. The network callback fills that same list in place and pre-ticks
 * the matching items. Row taps flip each entity's checked flag, and the confirm button reads those
 * flags to build the result Intent.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.ProjectEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务项目选择
 */
public class Project_Activity extends BaseActivity {

    // 网络请求
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Application object, used only to supply the token for the item request.
     */
    CApplication app;
    ListView lv_list;
    TextView tv_affirm;

    /**
     * The adapter is built in initView over the very same list object, so the list must be filled
     * in place rather than reassigned for the adapter to see new rows.
     */
    Adapter adapter;
    Intent intent = new Intent();
    /**
     * Raw comma-separated ids from the caller; it stays null when the extra is missing or empty,
     * and so does the split array.
     */
    String ids = null;
    /**
     * 传入的已选服务id
     */
    String[] id = null;
    /**
     * Single source of truth for rows and their checked flags, shared by reference with the
     * adapter.
     */
    List<ProjectEnty.DataEntity.ItemsEntity> list = new ArrayList<ProjectEnty.DataEntity.ItemsEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        app = (CApplication) getApplication();

        // Order matters: initEvents uses tv_affirm and lv_list set up in initView, and initDatas
        // may get a response that calls adapter.notifyDataSetChanged, so the adapter must already
        // exist.
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {

        // Replaces the field's placeholder Intent with the launching one.
        intent = getIntent();
        if (intent != null) {
            ids = intent.getStringExtra("ids");
            if (ids != null && !ids.equals("")) {
                // For example "3,7" becomes {"3","7"}, which getItems later matches against each
                // item id.
                id = ids.split(",");
            }
        }

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("选择服务项目");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        lv_list = (ListView) findViewById(R.id.lv_list);

        adapter = new Adapter(this, list);
        lv_list.setAdapter(adapter);
    }

    /**
     * One listener handles both the back button and the confirm button, branching on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Result code 0 with no data tells the caller nothing was chosen.
                    setResult(0);
                    finish();
                    break;
                case R.id.tv_affirm:
                    // This local shadows the field; the result is rebuilt from the checked flags,
                    // not from the ids passed in, so items ticked or unticked here are reflected.
                    String ids = "";
                    int num = 0;
                    String name = "";
                    float price = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            num++;
                            if (ids.equals("")) {
                                ids = list.get(i).getItemId();
                            } else {
                                ids += ("," + list.get(i).getItemId());
                            }

                            if (name.equals("")) {
                                name = list.get(i).getItemName();
                            } else {
                                // Names are joined with ",,," while ids use ",", so picking A then
                                // B gives "A,,,B" next to ids like "3,7".
                                name += ",,," + list.get(i).getItemName();
                            }

                            // Both branches amount to a running sum. Prices "30" and "45.5" give
                            // 30 then 75.5. A price string that is not a number makes parseFloat
                            // throw a NumberFormatException, and this handler does not catch it.
                            if (price == 0) {
                                price = Float.parseFloat(list.get(i).getItemPrice());
                            } else {
                                price += Float.parseFloat(list.get(i).getItemPrice());
                            }
                        }
                    }

                    // The screen only closes with a result when at least one item is ticked;
                    // otherwise it shows a prompt and stays open.
                    if (num != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("id", ids);
                        intent.putExtra("name", name);
                        // The price travels as a string, for example "75.5".
                        intent.putExtra("price", price + "");
                        setResult(1, intent);
                        finish();
                    } else {
                        showShortToast("请选择项目~");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_affirm.setOnClickListener(listener);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the entity from the
                // shared list, so the toggle changes the stored state that confirm reads and that
                // survives row recycling.
                ProjectEnty.DataEntity.ItemsEntity entity = (ProjectEnty.DataEntity.ItemsEntity) parent.getItemAtPosition(position);
                if (entity.isChecked()) {
                    entity.setChecked(false);
                } else {
                    entity.setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initDatas() {
        // Without a network no request is sent, the list stays empty, and confirm can only show
        // the prompt.
        if (SystemTool.checkNet(this)) {
            getItems();
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取服务项目列表
    private void getItems() {
        RequestParams params = new RequestParams();
        // The request carries only the app's token as a query parameter.
        params.addQueryStringParameter("token", app.getToken());

        // Cache expiry 0 makes every GET go to the server instead of being answered from the
        // xUtils cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://api.example:8999/web/selectOenkeyItems.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            // A "code" of "200" means success; any other code is expected to carry
                            // a message under data.error.
                            if (object.getString("code").equals("200")) {
                                ProjectEnty enty = JsonUtil.fromJson(s, ProjectEnty.class);
                                // Appends rather than replacing, and this runs once per onCreate,
                                // so each launch starts from the empty list declared in the field.
                                list.addAll(enty.getData().getItems());
                                // Each item is compared with every passed-in id, and matches are
                                // pre-ticked; passed ids with no matching item are simply ignored.
                                for (int i = 0; i < list.size(); i++) {
                                    if (id != null) {
                                        for (int j = 0; j < id.length; j++) {
                                            if (list.get(i).getItemId().equals(id[j])) {
                                                list.get(i).setChecked(true);
                                            }
                                        }

                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String data = object.getString("data");
                                JSONObject data_object = new JSONObject(data);
                                String d = data_object.getString("error");
                                Toast.makeText(Project_Activity.this, d, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            // Any JSON parsing or mapping error, including a missing "code" or
                            // "error" key, ends here and shows the exception's message.
                            Toast.makeText(Project_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                }
        );
    }

    /**
     * Renders each entity as a row showing name, duration, price and a checkbox, and reads the
     * shared list directly.
     */
    class Adapter extends BaseAdapter {

        LayoutInflater inflater;
        List<ProjectEnty.DataEntity.ItemsEntity> entityList;

        public Adapter(Context context, List<ProjectEnty.DataEntity.ItemsEntity> entityList) {
            this.inflater = LayoutInflater.from(context);
            this.entityList = entityList;
        }

        @Override
        public int getCount() {
            return entityList.size();
        }

        @Override
        public Object getItem(int position) {
            return entityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the click handler looks up the entity by position
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled convertView already has its child views cached in
            // its tag, so findViewById runs only when a row is first inflated.
            Holder holder;
            // 如果convertView为空
            if (convertView == null) {
                holder = new Holder();
                // 加载布局
                convertView = inflater.inflate(R.layout.adapter_project, null);
                // 得到控件
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_moneyrecord = (TextView) convertView.findViewById(R.id.tv_moneyrecord);

                holder.img_xuanze = (CheckBox) convertView.findViewById(R.id.img_xuanze);

                // 设置tag
                convertView.setTag(holder);
            } else {
                // 获取holder
                holder = (Holder) convertView.getTag();
            }

            // A row's text is only set when the value is non-empty.
            if (entityList != null && entityList.size() > 0) {
                if (entityList.get(position).getItemName() != null && !entityList.get(position).getItemName().equals("")) {
                    holder.tv_name.setText(entityList.get(position).getItemName());
                }

                if (entityList.get(position).getNursingTime() != null && !entityList.get(position).getNursingTime().equals("")) {
                    // A nursing time of "60" shows as "护理时长：60分钟".
                    holder.tv_time.setText("护理时长：" + entityList.get(position).getNursingTime() + "分钟");
                }

                if (entityList.get(position).getItemPrice() != null && !entityList.get(position).getItemPrice().equals("")) {
                    holder.tv_moneyrecord.setText("￥" + entityList.get(position).getItemPrice());
                }

                // The checkbox is set explicitly in both branches on every bind, so a recycled row
                // never keeps the tick of the item it showed before.
                if (entityList.get(position).isChecked()) {
                    holder.img_xuanze.setChecked(true);
                } else {
                    holder.img_xuanze.setChecked(false);
                }
            }

            return convertView;
        }

        public class Holder {
            TextView tv_name;
            TextView tv_time;
            TextView tv_moneyrecord;

            CheckBox img_xuanze;
        }
    }
}
