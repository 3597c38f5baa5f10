/*
 * A popup window that lists viewer types fetched over HTTP, with a checkbox on each row, a
 * select-all checkbox and a confirm button. The constructor inflates the layout, finds the views,
 * wires the listeners and starts the request when the network is up, then sizes the popup from the
 * screen. Rows live in choosepersons2, which the ChooseAdapter shows and which both the row
 * callback and the select-all logic change. Confirm joins the selected types with commas and
 * passes them to the Click set through setClick, and setClick must be called before confirm is
 * tapped.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.ChooseAdapter;
import com.norvania.yanruyubiz.ago.entity.Live.ChoosePerson;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePersonDialog extends PopupWindow {
    private View contentview;
    private MListView ml_choose;
    private Activity mcontext;
    HttpUtils utils = new HttpUtils();
    /**
     * This list collects the parsed response items, and its contents are then copied into
     * choosepersons2, the list the adapter displays.
     */
    List<ChoosePerson> choosepersons = new ArrayList<>();
    List<ChoosePerson> choosepersons2 = new ArrayList<>();
    StringBuffer types = new StringBuffer();
    String selectType = "";
    boolean isCheck = false;
    CApplication app;
    int w, h;//窗口大小
    CheckBox cb_check;
    ChooseAdapter chooseadapter;
    private TextView tv_surechoose;
    private EmptyLayout emp_view;

    private List<String> selectTypeList = new ArrayList<>();

    public ChoosePersonDialog(Activity context) {
        this.mcontext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentview = inflater.inflate(R.layout.dialog_chooseperson, null);
        // The order matters: initView creates the adapter and finds the views that initEvent
        // attaches listeners to, and initData then uses emp_view.
        initView();
        initEvent();
        initData();
        // 设置弹出窗体的宽和高
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentview);

        // For example, a 1080x1920 screen gives a popup 900 pixels wide and 1280 pixels high.
        this.setWidth(w * 5 / 6);
        this.setHeight(h * 2 / 3);
        this.setFocusable(true);//设置可获得焦点
        this.setOutsideTouchable(true);//设置外部可触摸
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);// 设置背景色为半透明
    }

    private void initView() {
        ml_choose = (MListView) contentview.findViewById(R.id.ml_choose);
        cb_check = ((CheckBox) contentview.findViewById(R.id.cb_check));
        tv_surechoose = ((TextView) contentview.findViewById(R.id.tv_surechoose));
        emp_view = (EmptyLayout) contentview.findViewById(R.id.emp_view);
        chooseadapter = new ChooseAdapter(mcontext, choosepersons2);
        ml_choose.setAdapter(chooseadapter);
    }

    private void initEvent() {
        cb_check.setOnClickListener(listener);
        tv_surechoose.setOnClickListener(listener);
        chooseadapter.setChose(choseClick);
    }

    private void initData() {
        // With no network, no request is sent and the list stays empty.
        if (SystemTool.checkNet(mcontext)) {
            emp_view.isLoading();
            sendRequest();
        }
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Example: with rows of types A, B and C and only A and C checked, selectType
                // becomes "A,C" and num is 2. If all three are checked, selectType is reset to ""
                // while num stays 3.
                case R.id.tv_surechoose:
                    int num = 0;
                    selectType = "";
                    for (ChoosePerson chosePerson : choosepersons2) {
                        if (chosePerson.isSelect()) {
                            selectType += chosePerson.getType() + ",";
                            num++;
                        }
                    }
                    if (selectType.length() > 0) {
                        // This drops the trailing comma left by the loop.
                        selectType = selectType.substring(0, selectType.length() - 1);
                    }
                    Log.e("aaaaa", selectType);
                    if (num == choosepersons2.size()) {
                        selectType = "";
                    }
                    // The callback must have been set through setClick, or this call throws a
                    // NullPointerException.
                    click.ok(selectType, num);
                    break;
                case R.id.cb_check:
                    // The checkbox's new state goes in as the string "true" or "false", so
                    // getSumId sets every row and the select-all box to it.
                    getSumId(-1, false, String.valueOf(cb_check.isChecked()));
                    chooseadapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private ChooseAdapter.Chose choseClick = new ChooseAdapter.Chose() {
        @Override
        public void ok(int position, String data, View v) {
            CheckBox cbox = (CheckBox) v;
            // The row's flag is updated first, and getSumId then recounts the selections to keep
            // the select-all box in sync.
            choosepersons2.get(position).setIsSelect(cbox.isChecked());
            chooseadapter.notifyDataSetChanged();
            getSumId(position, cbox.isChecked(), null);

        }

    };

    /**
     * 发送请求
     */
    private void sendRequest() {
            // An expiry of 0 stops xUtils from answering this GET from its cache, so each dialog
            // fetches fresh data.
            utils.configCurrentHttpCacheExpiry(0);
            utils.send(HttpRequest.HttpMethod.GET, "http://beauty-service.example:8999/web/liveWatchUserType.do?",
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String s = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(s);
                                String code = obj.getString("code");
                                // Any code other than "200" adds no rows and leaves the empty
                                // layout in its loading state.
                                if ("200".equals(code)) {
                                    String data = obj.getString("data");
                                    JSONObject jsonObject = new JSONObject(data);
                                    String li = jsonObject.getString("li");
                                    JSONArray array = new JSONArray(li);
                                    // The loop starts at index 1, so the first element of the
                                    // array is never added.
                                    for (int i = 1; i < array.length(); i++) {
                                        ChoosePerson choose = JsonUtil.fromJson(array.getString(i), ChoosePerson.class);
                                        choosepersons.add(choose);
                                    }
                                    choosepersons2.addAll(choosepersons);
                                    chooseadapter.notifyDataSetChanged();
                                    emp_view.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On network failure, the loader is hidden and the error message is
                            // shown as a toast.
                            emp_view.setVisibility(View.GONE);
                            Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
    }

    private Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok(String selectType, int num);
    }

    public void closePopup() {
        this.dismiss();
    }


    //点击选中的
    private String[] getSumId(int cindex, boolean checked, String checkall) {
        //选中的数目
        int selected = 0;

        //选中的id
        String MId = "";

        // When checkall is set, every row takes its value and the types of the selected rows are
        // prepended, so A then B gives "B,A,". Otherwise only row cindex changes, and the selected
        // rows are counted. The result is {MId, count}.
        for (int i = 0; i < choosepersons2.size(); i++) {
            ChoosePerson member = choosepersons2.get(i);

            if (checkall != null) {
                member.setIsSelect(Boolean.valueOf(checkall));  //全选
                if (member.isSelect()) {
                    MId = member.getType() + "," + MId;
                }
                // This is set inside the loop, so with an empty list the select-all box is left as
                // it was.
                cb_check.setChecked(Boolean.valueOf(checkall));
            } else {
                if (cindex == i) {
                    member.setIsSelect(checked);
                }
                if (member.isSelect()) {
                    selected++;
                }
                cb_check.setChecked(false);
            }

        }
        // Example: 3 of 3 rows selected checks the box, while 2 of 3 leaves it unchecked from
        // inside the loop. The nonzero test keeps an empty list from checking it.
        if (selected == choosepersons2.size()) {
            if (selected != 0) {
                cb_check.setChecked(true);
            }
        }
        return new String[]{MId, String.valueOf(selected)};
    }


}
