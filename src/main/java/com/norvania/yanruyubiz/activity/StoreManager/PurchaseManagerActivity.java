/*
 * Shows store wares in a pull-to-refresh list, lets the user raise or lower each ware's quantity
 * in the purchase cart, searches wares by name, and keeps cart and order counts in two badges.
 * Loading starts in onResume, which resets pageNum and calls initDatas. initDatas branches on the
 * shared type flag: "0" pages through wares with getShop and refreshes the badges with
 * getCartNumber, while "1" reruns getSearch with the field text. Every response is written into
 * the single list that backs the adapter. Row clicks go through the adapter callback to getAdd,
 * getSUb or getDelete, which update the server first and then patch the quantity and badge
 * locally.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.PurchaseAdapter;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.PurchaseEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseManagerActivity extends BaseActivity {

    private EditText et_detail;
    private PullToRefreshListView lv_list;
    PurchaseAdapter adapter;
    /**
     * One HttpUtils instance serves every request here. Each method sets the cache expiry to 0
     * just before send, so repeated GETs with the same parameters go to the server instead of
     * being answered from the cache.
     */
    HttpUtils httpUtils=new HttpUtils();
    CApplication app;
    /**
     * pageNum is the zero-based page index sent to getShop, and pageSize is the item count per
     * page. For example, a fresh load followed by two pull-ups requests pages 0, 1 and 2, giving
     * up to 30 rows in the list.
     */
    int pageNum=0,pageSize=10;
    /**
     * Mode flag: "0" browses paged wares and "1" shows search results. The Enter key sets it to
     * "1", the clear button sets it back to "0", and the refresh callbacks and initDatas read it
     * to choose which request to send.
     */
    String type ="0";

    private LinearLayout ll_shopcard,ll_order;
    private TextView tv_num,tv_num1,tv_x;
    /**
     * The adapter gets this same list reference, so callbacks update the rows by mutating the list
     * in place (clear, addAll, setQuantity) and then calling notifyDataSetChanged. The row
     * positions p passed to the request methods index into this list.
     */
    private List<PurchaseEnty.DataEntity.WaresEntity> list=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_purchasemanager);
        ActivityManager.getInstance().addActivity(this);

        app=(CApplication)getApplication();

        // initView must run first, because initEvents attaches listeners to fields that initView
        // assigns. No data is requested here, since onResume runs after onCreate and triggers the
        // first load.
        initView();
        initEvents();


    }

    private void initView() {
        ((TextView) this.findViewById(R.id.icd_title).findViewById(
                R.id.txt_title)).setText("采购管理");
        ((TextView) this.findViewById(R.id.icd_title).findViewById(
                R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) this.findViewById(R.id.icd_title).findViewById(
                R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        this.findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.boss_title));

        et_detail=(EditText)this.findViewById(R.id.et_detail);

        lv_list=(PullToRefreshListView)this.findViewById(R.id.lv_list);
        adapter=new PurchaseAdapter(this,list);

        adapter.setClick(new PurchaseAdapter.Click() {
            @Override
            public void click(final int p, String type) {
                // Only the exact type "add" increments. Any other value from the adapter is
                // treated as a decrement request.
                if(type.equals("add")){
                    getAdd(p);
                }else{
                    // A decrement from quantity "1" would remove the cart line, so it asks for
                    // confirmation and then goes through getDelete. Any other quantity, such as
                    // "3", is lowered by getSUb.
                    if(list.get(p).getQuantity().equals("1")){
                        ShowNoticeDialog dialog=new ShowNoticeDialog(PurchaseManagerActivity.this,"确定要从采购车删掉该商品吗？");
                        dialog.setClick(new ShowNoticeDialog.Click() {
                            @Override
                            public void ok() {
                                // The dialog is closed before the delete request is sent, so it
                                // does not stay open while waiting for the server.
                                dialog.closeDialog();
                                getDelete(p,"1");
                            }

                            @Override
                            public void cancel() {
                                dialog.closeDialog();
                            }
                        });
                    }else{
                        getSUb(p);
                    }
                }
            }
        });

        lv_list.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from the start, as well as pull-up, which loads
        // the next page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setDividerDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        lv_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // In browse mode, pull-down resets pageNum to 0, so getShop clears the
                        // list before adding page 0. In search mode, the current keyword is simply
                        // queried again.
                        if(type.equals("0")){
                            pageNum=0;
                            initDatas();
                        }else{
                            getSearch(et_detail.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        if(type.equals("0")){
                            // Pull-up advances the page, so getShop appends instead of clearing.
                            // If the device is offline, initDatas lowers pageNum again so the same
                            // page is retried. In search mode this repeats the search, which
                            // replaces the list.
                            pageNum++;
                            initDatas();
                        }else{
                            getSearch(et_detail.getText().toString().trim());
                        }
                    }
                });

        ll_shopcard=(LinearLayout)findViewById(R.id.ll_shopcard);
        ll_order=(LinearLayout)findViewById(R.id.ll_order);
        tv_num=(TextView)findViewById(R.id.tv_num);
        tv_num1=(TextView)findViewById(R.id.tv_num1);

        tv_x=(TextView)findViewById(R.id.tv_x);

    }
    /**
     * One listener handles the back button, clear button, cart link and order link, and chooses
     * the action by view id.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    // After finish, the soft keyboard is hidden using the clicked view's window
                    // token, so it does not stay up over the previous screen.
                    finish();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    break;
                case R.id.tv_x:
                    // The clear button returns to browse mode. type must be "0" before initDatas
                    // runs, otherwise initDatas would send another search, now with the empty
                    // text.
                    pageNum=0;
                    et_detail.setText("");
                    type="0";
                    initDatas();
                    break;
                case R.id.ll_shopcard:
                    startActivity(new Intent(PurchaseManagerActivity.this, PurchaseCartActivity.class));
                    break;
                case R.id.ll_order:
                    startActivity(new Intent(PurchaseManagerActivity.this, OrderManagerActivity.class));
                    break;
            }
        }
    };
    View.OnKeyListener onKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only ACTION_DOWN is handled. A single Enter press delivers both a down and an up
            // event, so reacting to both would search twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER  && event.getAction() == KeyEvent.ACTION_DOWN) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Switching to search mode makes later pull-down and pull-up gestures rerun this
                // search instead of paging wares.
                type="1";
                getSearch(et_detail.getText().toString().trim());
                // Returning true consumes the Enter key, so the EditText does not handle it
                // further.
                return true;
            }
            return false;
        }
    };
    protected void initEvents() {
        this.findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        et_detail.setOnKeyListener(onKeyListener);
        et_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show the clear button while the field holds any text
                if(s.length()>0){
                    tv_x.setVisibility(View.VISIBLE);
                }else{
                    tv_x.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_shopcard.setOnClickListener(listener);
        ll_order.setOnClickListener(listener);
        tv_x.setOnClickListener(listener);
    }

    /**
     * Entry point for reloading, called from onResume, the clear button and the refresh gestures.
     */
    protected void initDatas(){
        if(SystemTool.checkNet(this))
        {
            // In browse mode the page request and the badge request run at the same time, each
            // with its own callback.
            if(type.equals("0")){
                getShop();
                getCartNumber();
            }else{
                getSearch(et_detail.getText().toString().trim());
            }
        }
        else
        {
            // Undoes the pageNum++ from a pull-up, so the next attempt requests the same page. For
            // example, 2 goes back to 1. The pageNum>0 check keeps a failed pull-down, which is
            // already at 0, from going negative.
            if(type.equals("0")&&pageNum>0){
                pageNum--;
            }
            // Ends the refresh animation, because no request will arrive to end it.
            lv_list.onRefreshComplete();
            ToastUtils.showShortToast("请检查网络");
        }
    }
    /**
     * Fetches the cart line count and the order count and shows them in tv_num and tv_num1. getAdd
     * and getSUb later parse tv_num as an integer, so it must hold digits.
     */
    private void getCartNumber() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/user/selectCartNumber1.do", params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");

                    if(code.equals("200")){
                        String da=object.getString("data");
                        JSONObject data=new JSONObject(da);
                        String cartNumber=data.getString("cartNumber");
                        String orderNumber=data.getString("orderNum");
                        // A missing, empty or literal "null" value shows "0" instead, which keeps
                        // the badge parseable by getAdd and getSUb.
                        if(cartNumber!=null&&!cartNumber.equals("")&&cartNumber.length()>0&&!cartNumber.equals("null")){
                            tv_num.setText(cartNumber);
                        }else{
                            tv_num.setText("0");
                        }
                        if(orderNumber!=null&&!orderNumber.equals("")&&orderNumber.length()>0&&!orderNumber.equals("null")){
                            tv_num1.setText(orderNumber);
                        }else{
                            tv_num1.setText("0");
                        }
                    }else{
                        // For any non-200 code, the server's message is read from data.error and
                        // shown as a toast. If the body or that field is missing, a JSON exception
                        // is thrown and the catch shows its message instead.
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String err=object1.getString("error");
                        ToastUtils.showShortToast(err);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();// 重新回到该页面刷新数据
        // Each return to this screen, including the first one after onCreate, reloads from page 0.
        // This picks up cart changes made on the cart or order screen. In search mode, initDatas
        // reruns the search instead.
        pageNum=0;
        initDatas();

    }
    /**
     * Requests page pageNum of the store wares. On code 200, the whole body is parsed into
     * PurchaseEnty and its wares are added to the list. Page 0 replaces the current rows and later
     * pages append: with pageSize 10, page 0 gives 10 rows and page 1 grows that to 20.
     */
    private void getShop() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("pageNum",String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/user/selectStoreWare.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object=new JSONObject(s);
                            String code=object.getString("code");
                            if(code.equals("200")){
                                // Only page 0 clears, so pull-up results are added after the rows
                                // already loaded.
                                if(pageNum==0){
                                    list.clear();
                                }
                                PurchaseEnty en = JsonUtil.fromJson(s, PurchaseEnty.class);
                                list.addAll(en.getData().getWares());
                                adapter.notifyDataSetChanged();
                            }else {
                                String data=object.getString("data");
                                JSONObject object1=new JSONObject(data);
                                String err=object1.getString("error");
                                ToastUtils.showShortToast(err);
                            }
                            // Runs after both the success and the error-code branches, so the pull
                            // indicator is dismissed either way.
                            lv_list.onRefreshComplete();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        lv_list.onRefreshComplete();
                        ToastUtils.showShortToast("加载失败");
                    }
                });
    }
    /**
     * Asks the server to add one unit of the ware at position p to the cart. On success it changes
     * the badge and the row quantity locally instead of reloading the list.
     */
    private void getAdd(final int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", list.get(p).getId());

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/user/insertCart11.do", params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");

                    if(code.equals("200")){
                        ToastUtils.showShortToast("添加采购车成功");
                        // The cart badge goes up by one, based on the text currently shown. For
                        // example, "4" becomes "5".
                        tv_num.setText(String.valueOf(Integer.parseInt(tv_num.getText().toString())+1));
                        // A missing, empty or "null" quantity counts as zero, so it becomes "1".
                        // Otherwise the number goes up by one, for example "2" becomes "3".
                        if(list.get(p).getQuantity()!=null&&!list.get(p).getQuantity().equals("")&&list.get(p).getQuantity().length()>0&&!list.get(p).getQuantity().equals("null")){
                            list.get(p).setQuantity(String.valueOf(Integer.parseInt(list.get(p).getQuantity())+1));
                        }else{
                            list.get(p).setQuantity("1");
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String err=object1.getString("error");
                        ToastUtils.showShortToast(err);
                    }

                    lv_list.onRefreshComplete();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * Works the same way as getAdd but removes one unit, through updateSubCart1. It is reached
     * only when the row's quantity is not "1".
     */
    private void getSUb(final int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", list.get(p).getId());

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/user/updateSubCart1.do", params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");

                    if(code.equals("200")){
                        // Lowers the cart badge by one, based on the text currently shown.
                        tv_num.setText(String.valueOf(Integer.parseInt(tv_num.getText().toString())-1));
                        // A quantity like "3" becomes "2". A missing, empty or "null" quantity is
                        // set to "0".
                        if(list.get(p).getQuantity()!=null&&!list.get(p).getQuantity().equals("")&&list.get(p).getQuantity().length()>0&&!list.get(p).getQuantity().equals("null")){
                            list.get(p).setQuantity(String.valueOf(Integer.parseInt(list.get(p).getQuantity())-1));
                        }else{
                            list.get(p).setQuantity("0");
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String err=object1.getString("error");
                        ToastUtils.showShortToast(err);
                    }
                    lv_list.onRefreshComplete();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * Removes the ware's cart line on the server; it is reached after the confirmation dialog when
     * the quantity is "1". On success the row quantity drops from "1" to "0". Instead of adjusting
     * tv_num locally, getCartNumber fetches the counts again, which refreshes both badges.
     */
    private void getDelete(final int p,final String s1) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", list.get(p).getId());

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/user/deleteCart1.do", params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");

                    if(code.equals("200")){
                        // With the confirmed quantity "1", this writes "0". A missing, empty or
                        // "null" quantity is also set to "0".
                        if(list.get(p).getQuantity()!=null&&!list.get(p).getQuantity().equals("")&&list.get(p).getQuantity().length()>0&&!list.get(p).getQuantity().equals("null")){
                            list.get(p).setQuantity(String.valueOf(Integer.parseInt(list.get(p).getQuantity())-1));
                        }else{
                            list.get(p).setQuantity("0");
                        }
                        ToastUtils.showShortToast("删除成功");
                        getCartNumber();
                        adapter.notifyDataSetChanged();
                    }else {
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String err=object1.getString("error");
                        Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * Sends the keyword as the name parameter to the fuzzy query, with no page parameters. Every
     * successful response replaces the whole list, so results are never appended the way getShop
     * pages are.
     */
    private void getSearch(String keyword) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", keyword);
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shopserver.example:8999/web/fuzzyQuery.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object=new JSONObject(s);
                            String code=object.getString("code");
                            if(code.equals("200")){
                                // The list is always cleared before the results are added, because
                                // a search shows only its own results.
                                list.clear();
                                PurchaseEnty en = JsonUtil.fromJson(s, PurchaseEnty.class);
                                list.addAll(en.getData().getWares());
                                adapter.notifyDataSetChanged();
                            }else {
                                String data=object.getString("data");
                                JSONObject object1=new JSONObject(data);
                                String err=object1.getString("error");
                                Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                            }
                            // Ends the refresh animation after either the success branch or the
                            // error-code branch.
                            lv_list.onRefreshComplete();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure, the refresh animation is stopped and a load-failed
                        // toast is shown. The list keeps its previous rows.
                        lv_list.onRefreshComplete();
                        ToastUtils.showShortToast("加载失败");
                    }
                });
    }
}
