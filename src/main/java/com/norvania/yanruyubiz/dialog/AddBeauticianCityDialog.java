/*
 * Shows a titled list dialog of cities fetched from the server and reports the tapped city's id
 * and name through Click. showDialog builds the dialog and starts the request in getCitys. The
 * list stays empty until the asynchronous response arrives; then the parsed cities are appended to
 * cityList, and the adapter and tap listener are attached. A failed or unparsable response leaves
 * the list empty without any message.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.AddBeauticianCityDialogAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.Citys;
import com.norvania.yanruyubiz.entiy.SettingManage.Stores;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBeauticianCityDialog {

    private Activity context;
    private ListView lv_view;
    private AlertDialog dialog;
    private List<Stores.StoreMapEntity> storeList = new ArrayList<>();
    /**
     * Filled only by the success callback in getCitys and never cleared, so each showDialog call
     * appends the fetched cities again.
     */
    private List<Citys.DataEntity.ListEntity> cityList = new ArrayList<>();
    private AddBeauticianCityDialogAdapter adapter;
    private Click click;
    private String title;
    protected HttpUtils http = new HttpUtils();

    public AddBeauticianCityDialog(Activity context, String title) {
        this.context = context;
        this.title = title;
    }

    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_add_beautician, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();

        /** 设置对话框标题 **/
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(title);

        lv_view = (ListView) layout.findViewById(R.id.lv_view);
        // The request starts before the dialog is shown, and its callback fills lv_view later, so
        // lv_view must already be assigned at this point.
        getCitys();

        dialog.setView(layout);
        dialog.show();
        /** 设置宽度 **/
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dialog width is the screen width less 120 pixels, so a 1080-pixel screen gives 960; it
        // is applied after show().
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void cancel() {
        dialog.cancel();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against an empty cityList, for example when the server returned no cities.
            if (cityList != null && cityList.size() > 0) {
                String cityName = cityList.get(position).getName();
                String cityId = cityList.get(position).getId();
                // Passes the id first and the name second, matching submit(Code, name); setClick
                // must have run before any tap, since click is not checked for null.
                click.submit(cityId,cityName);
            }
        }
    };

    private void getCitys() {
        RequestParams params = new RequestParams();
        // A cache expiry of zero keeps this GET from being answered out of the xUtils cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/findSites.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Built only to check that the body is a JSON object; a malformed body throws
                    // JSONException here, before cityList or the adapter is touched.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Citys citys = JsonUtil.fromJson(responseInfo.result, Citys.class);
                    final List<Citys.DataEntity.ListEntity> list = citys.getData().getList();
                    cityList.addAll(list);
                    adapter = new AddBeauticianCityDialogAdapter(context, cityList);
                    lv_view.setAdapter(adapter);
                    lv_view.setOnItemClickListener(listener);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    public interface Click {
        void submit(String Code,String name);
    }

}
