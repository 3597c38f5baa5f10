/*
 * Lets a merchant start a customer-acquisition campaign. It loads a goods item, the stores open to
 * the account and each store's service items from HTTP endpoints, and it lets the user pick one
 * item from a popup with a service count of at most 100. It then submits goods, store and item as
 * one comma-joined string. The asynchronous callbacks fill shared lists that the spinner, popup
 * and list adapters read, so adapters must exist before responses arrive. A successful submit
 * remembers the store and item, opens WealthActivity, and restores that item when the same store
 * is selected again.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Toker.WealthActivity;
import com.norvania.yanruyubiz.adapter.toker.DialogChooseAdapter;
import com.norvania.yanruyubiz.adapter.toker.DropDownAdapter;
import com.norvania.yanruyubiz.adapter.toker.ProjectAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.toker.ChooseProject;
import com.norvania.yanruyubiz.entiy.toker.StoreBean;
import com.norvania.yanruyubiz.entiy.toker.TokerGoods;
import com.norvania.yanruyubiz.entiy.toker.TokerProject;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokerFragment extends BaseFragment {
    View view;
    CApplication app;
    /**
     * One client is shared by all four requests; each call sets the cache expiry to zero first, so
     * GET responses are always fetched fresh.
     */
    HttpUtils utils=new HttpUtils();
    private ImageView iv_bigimage;
    private TextView tv_choose22,tv_next;
    private ListView ll_choose;
    private PopupWindow popupWindow;
    private View icdtitle;
    ListView lv_choose;
    DialogChooseAdapter chooseadapter;
    DropDownAdapter downadapter;
    private Spinner sp_list;
    ArrayAdapter<String> adapter;
    /**
     * Replaced by the parsed goods in sendRequest; its id, name, description and image URL feed
     * the submit string and the WealthActivity extras.
     */
    TokerGoods tokerGoods=new TokerGoods();
    ChooseProject chooseproject;
    StoreBean storebean;
    /**
     * Working item shown in ll_choose. sendProject points it at each parsed item in turn, and
     * setView overwrites its fields in place, so it is the same object as the list entry.
     */
    TokerProject tokerproject=new TokerProject();
    /**
     * Items offered in the popup; cleared before each popup opens and refilled by sendChoose.
     */
    List<ChooseProject> choosepro=new ArrayList<>();
    /**
     * Stores from getselect, kept index-aligned with spList so a spinner position maps to the same
     * store.
     */
    List<StoreBean> storeBeans=new ArrayList<>();
    /**
     * Backing list of projectAdapter; tv_next reads only element 0 when submitting.
     */
    List<TokerProject> tokerProjects=new ArrayList<>();
    ProjectAdapter projectAdapter;
    /**
     * storeid is the currently selected store; storId is the store of the last successful submit
     * and is compared with storeid on spinner changes.
     */
    String type,storeid,storId,brandid;
    List<String> spList;
    String type1="0";
    /**
     * Reference to tokerproject saved at successful submit, used to restore the list when the
     * submitted store is reselected.
     */
    TokerProject tokerProject;
    AlertDialog dialog;
    /**
     * Values collected from the goods, store and chosen item responses, joined in onComplete.
     */
    String id,storename,num,price,project,storelog,goodsid,goodsname,goodscontent,url;


    /**
     * Public no-argument constructor, which Android needs to re-create the fragment from saved
     * state.
     */
    public TokerFragment(){
    }
    @SuppressLint("ValidFragment")
    public TokerFragment(CApplication cApplication, Activity mActivity, Context mContext) {
        super(cApplication, mActivity, mContext);
        this.cApplication = cApplication;
        this.mActivity = mActivity;
        this.mContext=mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_toker_faqi, null);
        // app must be set before initView, which reads app.getType() to lock the spinner.
        app = (CApplication) getActivity().getApplication();
        // initView runs before initDatas because the requests' callbacks notify the spinner
        // adapter and ll_choose created there.
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // The requests below run asynchronously, so their callbacks run only after initDatas has
        // finished building projectAdapter and downadapter.
        sendRequest();
        getselect();
        if (tokerProjects!=null) {
            ll_choose.setVisibility(View.VISIBLE);
            // storeid is set only when the store list response arrives, so this first request
            // carries whatever storeid holds at this moment.
            sendProject();
            tokerProjects.clear();
            // The adapter wraps tokerProjects itself, so later add and clear calls on that list
            // show up after notifyDataSetChanged.
            projectAdapter=new ProjectAdapter(getActivity(),tokerProjects);
            ll_choose.setAdapter(projectAdapter);
            projectAdapter.setDelete(delete);
        }
        // Created before any response can arrive, because getselect's callback notifies it.
        downadapter=new DropDownAdapter(getActivity(),storeBeans);
    }

    private void initView(View v) {
        icdtitle = view.findViewById(R.id.icd_title);
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setText("发起拓客");
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        iv_bigimage = (ImageView)v.findViewById(R.id.iv_bigimage);
       // Sizes the goods image as a square whose side is mScreenWidth, for example 1080 by 1080
       // when mScreenWidth is 1080.
       LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(mScreenWidth,mScreenWidth);
       iv_bigimage.setLayoutParams(pl);
        tv_choose22= (TextView)v.findViewById(R.id.tv_choose22);
        ll_choose = (ListView)v.findViewById(R.id.ll_choose);
        tv_next= (TextView)v.findViewById(R.id.tv_next);
        tv_choose22.setOnClickListener(listener);
        tv_next.setOnClickListener(listener);
        sp_list=(Spinner)view.findViewById(R.id.sp_list);
        spList=new ArrayList<>();
        adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,spList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_list.setAdapter(adapter);
        // Type "1" makes the store spinner non-clickable; any other type leaves it clickable.
        if (app.getType().equals("1")){
            sp_list.setClickable(false);
        }else {
            sp_list.setClickable(true);
        }
        sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp_list.setSelection(position);
                // Position indexes storeBeans directly, which holds because getselect appends to
                // storeBeans and spList together.
                storeid=storeBeans.get(position).getStoreId();
                // Reselecting the store of the last successful submit restores the saved item
                // locally; any other store clears the list and refetches its items with the new
                // storeid.
                if (storeid.equals(storId)){
                   tokerProjects.clear();
                    tokerProjects.add(tokerProject);
                    projectAdapter.notifyDataSetChanged();
                }else {
                    storename = storeBeans.get(position).getStoreName();
                    tokerProjects.clear();
                    sendProject();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }
    /**
     * Fetches the account's stores. App type "0" sends type "1", type "1" sends type "2", and any
     * other type sends no type parameter.
     */
    private void getselect() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        if ("0".equals(app.getType())){
            type="1";
            params.addQueryStringParameter("type",type);
        }else if ("1".equals(app.getType())){
            type="2";
            params.addQueryStringParameter("type",type);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/toker/Merchant/initStore.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if ("200".equals(code)){
                        String data=object.getString("data");
                        String resultData=new JSONObject(data).getString("resultData");
                        JSONArray jsonArray=new JSONArray(resultData);
                        // Each element is parsed into a StoreBean and its name added to spList at
                        // the same index, keeping spinner positions aligned with storeBeans.
                        for (int i=0;i<jsonArray.length();i++) {
                            storebean= JsonUtil.fromJson(jsonArray.getString(i),StoreBean.class);
                            storeBeans.add(storebean);
                            spList.add(storeBeans.get(i).getStoreName());
                        }
                        adapter.notifyDataSetChanged();
                        downadapter.notifyDataSetChanged();
                        // The first store becomes the default id, name and logo path for submit,
                        // matching the spinner's initial position 0.
                        if (storeBeans != null && storeBeans.size() > 0) {
                             storeid=storeBeans.get(0).getStoreId();
                             storename=storeBeans.get(0).getStoreName();
                             storelog=storeBeans.get(0).getPath();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Called by ProjectAdapter with a row position; removes that entry from tokerProjects and
     * refreshes the list.
     */
    ProjectAdapter.delete delete=new ProjectAdapter.delete() {
        @Override
        public void onclick(int position) {
            tokerProjects.remove(position);
            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
            projectAdapter.notifyDataSetChanged();
        }
    };
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_choose22:
                    // Clearing here lets sendChoose refill the list without duplicates each time
                    // the popup is opened.
                    if (choosepro!=null&&choosepro.size()>0){
                        choosepro.clear();
                    }
                    showPopupWindow();
                    break;
                case R.id.tv_next:
                    // Only the first listed item's id, price, count and brand are submitted; with
                    // an empty list a toast is shown and no request is sent.
                    if (tokerProjects!=null&&tokerProjects.size()>0){
                        project=tokerProjects.get(0).getId();
                        price=tokerProjects.get(0).getPrice();
                        num=tokerProjects.get(0).getNumber();
                        brandid=tokerProjects.get(0).getBrand_id();
                    onComplete();
                    }else {
                        Toast.makeText(getActivity(),"请选择项目",Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };

    /**
     * Submits the campaign. The eight values are joined with commas in a fixed order, goods id,
     * brand, store id, store name, store logo, item id, price and count; a null value becomes the
     * text "null", for example "g1,b2,s3,Shop,logo.png,p4,50,3".
     */
    private void onComplete() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        String list=goodsid+","+brandid+","+storeid+","+storename+","+storelog+","+project+","+price+","+num;
        Log.e("",list);
        params.addQueryStringParameter("parms",list);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://shop.example:8999/web/toker/Merchant/complete.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if ("200".equals(code)){
                        // Remembering the submitted store and item here is what allows the spinner
                        // listener to restore them without a new request.
                        storId=storeid;
                        tokerProject=tokerproject;
                        Intent intent = new Intent(getActivity(), WealthActivity.class);
                        intent.putExtra("storeid",storeid);
                        intent.putExtra("goodsname",goodsname);
                        intent.putExtra("goodscontent",goodscontent);
                        intent.putExtra("url",url);
                        // Request code 10 is what this fragment passes to startActivityForResult
                        // when it opens WealthActivity.
                        startActivityForResult(intent, 10);
                    }else {
                        // On a non-200 code the server's message is read from data.error and shown
                        // as a toast.
                        String data=object.getString("data");
                        String error=new JSONObject(data).getString("error");
                        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Loads the items offered in the popup, with the same type mapping as getselect, and hands the
     * filled list to chooseadapter.
     */
    private void sendChoose() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        if ("0".equals(cApplication.getType())){
            params.addQueryStringParameter("type", "1");
        }else if ("1".equals(cApplication.getType())){
            params.addQueryStringParameter("type", "2");
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,"http://shop.example:8999/web/toker/Merchant/initItem.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject obj=new JSONObject(s);
                    String code=obj.getString("code");
                    if ("200".equals(code)){
                        String data=obj.getString("data");
                        String res=new JSONObject(data).getString("resultData");
                        JSONArray array=new JSONArray(res);
                        for (int i=0;i<array.length();i++){
                            chooseproject=JsonUtil.fromJson(array.getString(i),ChooseProject.class);
                            choosepro.add(chooseproject);
                        }
                        if (choosepro!=null&&choosepro.size()>0){
                            // chooseadapter must already exist; showPopupWindow creates it before
                            // calling this method.
                            chooseadapter.setchoose(choosepro);
                        }
                        chooseadapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Loads the goods item, shows its image through setDetails and keeps its id, name, description
     * and image URL for submit and WealthActivity.
     */
    private void sendRequest() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        if ("0".equals(app.getType())){
            type="1";
            params.addQueryStringParameter("type",type);
        }else if ("1".equals(app.getType())){
            type="2";
            params.addQueryStringParameter("type",type);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/toker/Merchant/findGoods.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if ("200".equals(code)){
                        String data=object.getString("data");
                        String resultData=new JSONObject(data).getString("resultData");
                        tokerGoods= JsonUtil.fromJson(resultData,TokerGoods.class);
                        setDetails();
                        goodsid=tokerGoods.getId();
                        goodsname=tokerGoods.getName();
                        goodscontent=tokerGoods.getDescription();
                        url=tokerGoods.getMainImgUrl();
                    }else {
                        String data=object.getString("data");
                        String d=new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message when there is one, otherwise the failure string
                // passed to the callback.
                if (e!=null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Loads the service items of storeid, passed as searchUserId. Both known app types send type
     * "2" here, unlike the other requests.
     */
    private void sendProject() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        if ("0".equals(app.getType())){
            type="2";
            params.addQueryStringParameter("type",type);
        }else if ("1".equals(app.getType())){
            type="2";
            params.addQueryStringParameter("type",type);
        }
        params.addQueryStringParameter("searchUserId",storeid);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/toker/Merchant/initStoreItemDetail.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if ("200".equals(code)){
                        String data=object.getString("data");
                        String resultData=new JSONObject(data).getString("resultData");
                        // The server may return resultData as the literal text "null" or as an
                        // empty value; both are treated as no items, and the list is still
                        // refreshed.
                        if (resultData!=null&&resultData.length()>0&&!resultData.equals("null")) {
                            JSONArray jsonArray = new JSONArray(resultData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // tokerproject is reassigned for each element, so after the loop
                                // it references the last item added.
                                tokerproject = JsonUtil.fromJson(jsonArray.getString(i), TokerProject.class);
                                tokerProjects.add(tokerproject);
                            }
                        }
                        projectAdapter.notifyDataSetChanged();
                    }else {
                        String data=object.getString("data");
                        String d=new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    /**
     * Loads the goods main image with a placeholder, or the placeholder alone when the URL is null
     * or empty.
     */
    private void setDetails() {
        if (tokerGoods!=null) {
            if (tokerGoods.getMainImgUrl() != null && tokerGoods.getMainImgUrl().length() > 0) {
                Glide.with(getActivity()).load(tokerGoods.getMainImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigimage);
            } else {
                Glide.with(getActivity()).load(R.mipmap.yry_zhanweitu).into(iv_bigimage);
            }
        }
    }
    /**
     * The popup is built only while popupWindow is null; touching its root view dismisses it and
     * clears the field so the next tap builds a new one.
     */
    private void showPopupWindow(){
       View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_toker_choose, null);
        if (popupWindow==null) {
            popupWindow = new PopupWindow(rootview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            rootview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
            LinearLayout ll=(LinearLayout)rootview.findViewById(R.id.popupWindow);
        lv_choose=(ListView)rootview.findViewById(R.id.lv_choose);
        // Builds a new adapter over choosepro each time the popup is created, and registers a
        // callback that opens the count dialog for the tapped item.
        chooseadapter=new DialogChooseAdapter(getActivity(),choosepro);
        lv_choose.setAdapter(chooseadapter);
            DialogChooseAdapter.choose mChoose=new DialogChooseAdapter.choose() {
                @Override
                public void onclick(int position) {
                    final ChooseProject project = choosepro.get(position);
                    showDialogChoose(project);
                }
            };
        // The empty click listener consumes taps on the content area.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
            chooseadapter.setChoose(mChoose);
        // The item list is requested after the adapter exists, so the callback can pass data to
        // it.
        sendChoose();
        popupWindow.showAtLocation(rootview, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Asks for a service count for the chosen item. The dialog width is 80 percent of the display
     * width, so a 1080-pixel display gives 864 pixels.
     */
    private void showDialogChoose(final ChooseProject project) {
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        Window  window = mDialog.getWindow();
        final WindowManager.LayoutParams  wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_toker_sure);
        // Allow the EditText in the dialog to receive focus and show the keyboard
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard stays hidden until the field is touched, and the window resizes when the
        // keyboard appears.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final EditText tv_num=(EditText)window.findViewById(R.id.tv_num);
        TextView tv_sure=(TextView)window.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=tv_num.getText().toString();
                // An empty or blank entry shows a toast. A count of up to 100 is accepted, for
                // example "100", while "101" shows the limit toast and keeps the dialog open.
                if (num!=null&&num.trim().length()>0){
                if (Integer.parseInt(num)<=100) {
                    project.setNumber(num);
                    setView(project);
                    mDialog.dismiss();
                    // Accepting the count closes both the dialog and the popup and clears
                    // popupWindow so the next tap rebuilds it.
                    popupWindow.dismiss();
                    popupWindow=null;
                }else {
                    Toast.makeText(getActivity(),"服务次数最多一百次",Toast.LENGTH_SHORT).show();
                }
                }else {
                    Toast.makeText(getActivity(),"请输入服务次数",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces the list contents with the chosen item by copying its fields into the shared
     * tokerproject object, so the list always holds exactly that one entry afterwards.
     */
    public void setView(ChooseProject chooseProject) {
        tokerProjects.clear();
        tokerproject.setName(chooseProject.getName());
        tokerproject.setProfile(chooseProject.getProfile());
        tokerproject.setPath(chooseProject.getPath());
        tokerproject.setId(chooseProject.getId());
        tokerproject.setNumber(chooseProject.getNumber());
        tokerproject.setPrice(chooseProject.getPrice());
        tokerproject.setBrand_id(chooseProject.getBrand_id());
        tokerProjects.add(tokerproject);
        projectAdapter.notifyDataSetChanged();
    }

}
