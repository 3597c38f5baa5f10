/*
 * Shows the detail page of one training lecture, picked by the "id" intent extra, and lets the
 * user call its service number, share it, favourite it, open its location on a map and go on to
 * payment. Every onResume re-runs three separate GET requests. postimg fills the header, price,
 * times and status. getTeacher refills the lecturer list behind the Adapter. getyibaom rebuilds
 * the signed-up rows through layoutList. The click listener reads the fields postimg stores (cid,
 * num, price, imgurl, phone, title, address, state, paystate), so those actions only work once
 * that response has arrived. The three callbacks may finish in any order, and each touches only
 * its own part of the screen.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.dialog.Live.ShareDialog;
import com.norvania.yanruyubiz.ago.entity.train.PXTEnty;
import com.norvania.yanruyubiz.entiy.train.PeiXEnty;
import com.norvania.yanruyubiz.entiy.train.PeiXPEnty;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the values parsed from the lecture response as plain fields, so the click handlers can use
 * them later without parsing again.
 */
public class PeiXunZhuTiActivity extends BaseActivity {
    private ImageView img_head,img_phone,img_share;
    private CheckBox im_choose;
    private TextView tv_title,tv_zhuti,tv_address,tv_price,tv_unit,tv_num,tv_time,tv_time1,tv_number,tv_cantuan;
    private TextView tv_html;
    private MListView lv_list;
    private LinearLayout ll_location,ll_list,ll_choose;
    CApplication app;
    /**
     * The last parsed lecture response, kept for the location click. It stays null until postimg
     * succeeds, and the location handler checks for that.
     */
    PeiXEnty ty;
    /**
     * Read again from the intent on each initDatas call and sent as lectureID by all three
     * requests. It is never changed inside this class.
     */
    String id;
    private String title,address;

    /**
     * Starts as the pay-now label and is only switched to the success label by postimg. The join
     * button leads to payment only while it still equals the pay-now label.
     */
    String paystate = "立即支付";
    /**
     * cid, num, price and imgurl are copied into the application object on a join tap. phone feeds
     * the dial intent. state may come from the intent first and is then replaced by the server
     * status.
     */
    String cid,num,price,imgurl,state,phone;
    /**
     * One HttpUtils instance shared by every request on this screen.
     */
    HttpUtils httpUtils = new HttpUtils();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, or every findViewById there
        // returns null.
        setContentView(R.layout.activity_peixunzhuti);
        app= (CApplication) getApplication();
        // Registers the screen with the shared ActivityManager singleton. The manager's own code
        // decides what that registration is used for.
        ActivityManager.getInstance().addActivity(this);
        initView();
        initEvents();
    }

    /**
     * Finds all views, styles the title bar and wires up the lecturer list. It must run before
     * initEvents, which puts listeners on the views found here.
     */
    private void initView() {
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训主题");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        img_head= (ImageView) findViewById(R.id.img_head);
        img_phone= (ImageView) findViewById(R.id.img_phone);
        img_share= (ImageView) findViewById(R.id.img_share);
        im_choose= (CheckBox) findViewById(R.id.im_choose);

        tv_title= (TextView) findViewById(R.id.tv_title);
        // Alpha 50 out of 255 makes the banner background mostly see-through. The banner itself is
        // hidden or shown later, depending on the lecture status.
        tv_title.getBackground().setAlpha(50);
        
        tv_zhuti= (TextView) findViewById(R.id.tv_zhuti);
        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_unit= (TextView) findViewById(R.id.tv_unit);
        tv_num= (TextView) findViewById(R.id.tv_num);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_time1= (TextView) findViewById(R.id.tv_time1);
        tv_number= (TextView) findViewById(R.id.tv_number);
        tv_cantuan= (TextView) findViewById(R.id.tv_cantuan);
        tv_html= (TextView) findViewById(R.id.tv_html);
        
        ll_location= (LinearLayout) findViewById(R.id.ll_location);
        ll_list= (LinearLayout) findViewById(R.id.ll_list);
        ll_choose= (LinearLayout) findViewById(R.id.ll_choose);
        lv_list= (MListView) findViewById(R.id.lv_list);
        // The adapter gets the same list object that getTeacher later clears and refills, so
        // notifyDataSetChanged is enough to refresh the rows. The list field is set up at
        // construction, before onCreate runs, so it is not null here.
        adapter = new Adapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns Adapter.getItem, which is the entry in the shared
                // list. Its id is passed on so the teacher detail screen can load that lecturer.
                PXTEnty.DataEntity.LoadLectureLectorEntity entity= (PXTEnty.DataEntity.LoadLectureLectorEntity) parent.getItemAtPosition(position);
                startActivity(new Intent(PeiXunZhuTiActivity.this,TeacherDetailActivity.class).putExtra("id",entity.getId()));
            }
        });
        // The caller's status acts as a starting value. postimg replaces it whenever the server
        // sends a non-empty status.
        state=getIntent().getStringExtra("state");
    }

    protected void initEvents() {
        
        // The back area is inside the included title bar, so it is looked up through that
        // container first.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_phone.setOnClickListener(listener);
        img_share.setOnClickListener(listener);
        ll_choose.setOnClickListener(listener);
        tv_cantuan.setOnClickListener(listener);
        ll_location.setOnClickListener(listener);

    }

    /**
     * One shared listener that switches on the id of the clicked view. Each case uses fields
     * filled by postimg, so a tap before that response arrives sees null or default values.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                
                case R.id.img_phone:
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed. If phone was never loaded, the
                    // URI ends in "null".
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phone));
                    startActivity(it);
                    break;
                
                case R.id.ll_choose:
                    // The favourite request only goes out when a network is present. Otherwise a
                    // toast asks the user to check the network and the checkbox is left unchanged.
                    if (SystemTool.checkNet(PeiXunZhuTiActivity.this)){
                        getCollect();
                    }else {
                        ToastUtils.showShortToast("请检查网络");
                    }
                    break;

                case R.id.img_share:
                    ShareDialog shareDialog=new ShareDialog(PeiXunZhuTiActivity.this);
                    // Sharing needs the title, the address and the lecture id for the share link.
                    // Until postimg has supplied all three, a tap builds the dialog but never
                    // shows it.
                    if (title!=null && address!=null && cid!=null){
                        shareDialog.setData(title,"示例培训："+title+"      地址："+address,"http://www.train-host.example:8999/web/px/pxShare.do?type=2&objId="+cid,imgurl);
                        shareDialog.showAtLocation(PeiXunZhuTiActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                    break;
                
                case R.id.tv_cantuan:
                    // The current lecture values are stored in the application object on every
                    // tap, even when the status check below does not open the payment screen.
                    app.setCid(cid);
                    app.setNum(num);
                    app.setImgurl(imgurl);
                    app.setCPrice(price);
                    app.setName(tv_zhuti.getText().toString());
                    // Payment opens only for status "0" while paystate is still the pay-now label.
                    // The label changes once the user has paid or the group is full (see postimg),
                    // and a tap then does nothing further.
                    if (state!=null && state.length()>0 && state.equals("0") && paystate.equals("立即支付")){
                        // Every extra is read back from the application object just set, so
                        // Pay1Activity gets the same values that were stored. type "0" is sent as
                        // a constant.
                        startActivity(new Intent(PeiXunZhuTiActivity.this,Pay1Activity.class).putExtra("name",app.getName()).putExtra("img",app.getImgurl()).putExtra("price",app.getCPrice()).putExtra("id",app.getCid()).putExtra("num",app.getNum()).putExtra("type","0"));

                    }
                    break;

                case R.id.ll_location:
                    // Map navigation needs a parsed lecture. Without one the tap does nothing.
                    if (ty!=null && ty.getData()!=null && ty.getData().getLoadLectureInfo()!=null){
                        Intent it1=new Intent(PeiXunZhuTiActivity.this,MapViewActivity.class);
                        it1.putExtra("name",ty.getData().getLoadLectureInfo().getTitle());
                        it1.putExtra("address",ty.getData().getLoadLectureInfo().getAddress());
                        // Both latitude and longitude must be non-empty strings before the map
                        // opens. If either is missing, a toast tells the user the location
                        // coordinates are unclear.
                        if (ty.getData().getLoadLectureInfo().getLatitude()!=null && ty.getData().getLoadLectureInfo().getLatitude().length()>0
                                && ty.getData().getLoadLectureInfo().getLongitude()!=null && ty.getData().getLoadLectureInfo().getLongitude().length()>0){
                            it1.putExtra("latitude",ty.getData().getLoadLectureInfo().getLatitude());
                            it1.putExtra("longitude",ty.getData().getLoadLectureInfo().getLongitude());
                            startActivity(it1);
                        }else{
                            ToastUtils.showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume(){
        super.onResume();
        initDatas();
    }
    protected void initDatas() {
       // With no network, none of the three requests are sent and whatever the screen showed
       // before stays in place.
       if (SystemTool.checkNet(PeiXunZhuTiActivity.this)){
           id=getIntent().getStringExtra("id");
           postimg();
           getTeacher(); //获取师资团队
           getyibaom();  //已报名项目
       }else{
           ToastUtils.showShortToast("请检查网络");
       }
    }
    /**
     * Loads the lecture's lecturers. On code "200" it replaces the shared list and refreshes the
     * adapter. Any other code toasts the "error" field found inside the JSON string held under
     * "data".
     */
    public void getTeacher(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("lectureID",id);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.train-host.example:8999/web/px/loadLectureLector.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try{
                    JSONObject ob=new JSONObject(s);
                    String code=ob.getString("code");
                    if (code.equals("200")){
                        // Clearing first keeps lecturers from being duplicated when onResume runs
                        // the request again.
                        list.clear();
                        PXTEnty pxt= JsonUtil.fromJson(s,PXTEnty.class);
                        list.addAll(pxt.getData().getLoadLectureLector());
                        adapter.notifyDataSetChanged();


                    }else{
                        String str=new JSONObject(ob.getString("data")).getString("error");
                        ToastUtils.showShortToast(str);

                    }
                }catch (Exception e){
                    // A body that is not valid JSON, or a missing field, lands here and is shown
                    // only as the exception message.
                    Toast.makeText(PeiXunZhuTiActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            // A transport failure leaves the list exactly as it was.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Loads who has signed up, sending the user role with the lecture id, and rebuilds the roster
     * rows from upEntities through layoutList.
     */
    public void getyibaom(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("lectureID",id);
        params.addQueryStringParameter("user_type",app.getUserRole());
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.train-host.example:8999/web/px/loadSignedUp.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try{
                    JSONObject ob=new JSONObject(s);
                    String code=ob.getString("code");
                    if (code.equals("200")){
                        // upEntities is cleared before refilling, so layoutList always gets only
                        // the latest response's entries.
                        upEntities.clear();
                       PeiXPEnty pxt= JsonUtil.fromJson(s,PeiXPEnty.class);
                        upEntities.addAll(pxt.getData().getLoadSignedUp());
                        layoutList(upEntities);



                    }else{
                        String str=new JSONObject(ob.getString("data")).getString("error");
                        ToastUtils.showShortToast(str);

                    }
                }catch (Exception e){
                    Toast.makeText(PeiXunZhuTiActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Loads the lecture itself and drives most of the screen. The status decides the join button,
     * banner and paystate, and the fields below fill the texts and store the values the click
     * handlers read later.
     */
    public void postimg(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("lectureID",id);
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getUserRole());
        // A zero cache expiry before this GET means xUtils fetches a fresh response instead of
        // serving a cached one, so status and payment changes show up on resume.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.train-host.example:8999/web/px/loadLectureInfo.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try{
                    JSONObject ob=new JSONObject(s);
                    String code=ob.getString("code");
                    if (code.equals("200")){
                        ty= JsonUtil.fromJson(s,PeiXEnty.class);
                            if (ty!=null && ty.getData()!=null && ty.getData().getLoadLectureInfo()!=null){
                                PeiXEnty.DataEntity.LoadLectureInfoEntity info = ty.getData().getLoadLectureInfo();
                                if (info!=null){
                                    // A non-empty server status overrides the intent's state. An
                                    // empty or null status keeps the intent value for the branches
                                    // below.
                                    if (info.getStatus()!=null &&info.getStatus().length()>0){
                                        state=info.getStatus();
                                    }
                                    if (state!=null &&state.length()>0){
                                        if (state.equals("0")){
                                            // In status "0", any pay status other than the pay-now
                                            // label counts as already paid. The button then reads
                                            // registered and paystate blocks a second payment.
                                            if (info.getPayStatus()!=null && !info.getPayStatus().equals("立即支付")){
                                                tv_cantuan.setText("已报名");
                                                paystate="支付成功";
                                                tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                            }else{
                                                paystate="立即支付";
                                                if (info.getEnroll_num()!=null && info.getEnroll_num().length()>0){
                                                    // num is seats left, that is the upper limit minus
                                                    // the number enrolled. For example, up_num "30" and
                                                    // enroll_num "28" give "2". A value that is not a
                                                    // number throws, and the catch below handles it.
                                                    num =String.valueOf( Integer.parseInt(info.getUp_num())-Integer.parseInt(info.getEnroll_num()));
                                                    // When no seats remain, for example 30 minus 30
                                                    // gives "0", or the count is overbooked and
                                                    // negative, paystate becomes the success label. That
                                                    // disables the payment path, though the button text
                                                    // is left as it was.
                                                    if ((num!=null && num.equals("0")) || Integer.parseInt(num)<=0){
                                                        if (state.equals("0")) {
                                                            paystate = "支付成功";
                                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                        }
                                                    }
                                                }
                                            }
                                            // A joinable lecture hides the banner over the image.
                                            // Only the ended states below show it.
                                            tv_title.setVisibility(View.GONE);
                                        }else if (state.equals("1")){
                                            tv_cantuan.setText("进行中");
                                            tv_title.setVisibility(View.GONE);
                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                        }else if (state.equals("2")){
                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));

                                            tv_cantuan.setText("已结束");
                                            tv_title.setText("已结束");
                                            tv_title.setVisibility(View.VISIBLE);
                                        }else  if(state.equals("-1")){
                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                            tv_cantuan.setText("已结束");
                                            tv_title.setText("未达到参团人数，已结束");
                                            tv_title.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_cantuan.setText("已报名");
                                            tv_title.setVisibility(View.GONE);
                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));

                                        }
                                    }
                                    // Each field below is applied only when it is non-empty, so
                                    // missing data leaves the layout's default text. title, cid,
                                    // phone, address and price are also kept for the click
                                    // handlers.
                                    if (info.getTitle()!=null &&info.getTitle().length()>0){
                                            tv_zhuti.setText(info.getTitle());
                                            title=info.getTitle();
                                    }

                                    if (info.getId()!=null && info.getId().length()>0){
                                            cid=info.getId();
                                    }
                                    if (info.getService_tel()!=null &&info.getService_tel().length()>0){
                                            phone=info.getService_tel();
                                    }
                                    if (info.getAddress()!=null &&info.getAddress().length()>0){
                                            tv_address.setText(info.getAddress());
                                            address=info.getAddress();
                                    }

                                    if (info.getPrice()!=null &&info.getPrice().length()>0){
                                            tv_price.setText("￥"+info.getPrice()+"/人");
                                        price=info.getPrice();
                                    }

                                    if (info.getEmployer()!=null &&info.getEmployer().length()>0){
                                            tv_unit.setText(info.getEmployer());
                                    }

                                    if (info.getEnroll_num()!=null &&info.getEnroll_num().length()>0){
                                            // The count line shows the number enrolled plus the
                                            // seats left. For example, 28 enrolled with a limit of
                                            // 30 shows 2 remaining. Like the num calculation, it
                                            // needs both counts to parse as integers.
                                            tv_num.setText(info.getEnroll_num()+"人  (距离参团上限还剩余"+String.valueOf(Integer.parseInt(info.getUp_num())-Integer.parseInt(info.getEnroll_num()))+"人)");
                                            tv_number.setText(info.getEnroll_num()+"人");
                                    }

                                    if (info.getStart_time()!=null &&info.getStart_time().length()>0){
                                            // Only the start time is checked. The end time goes to
                                            // TimeUtil.TimeToString as it is.
                                            tv_time.setText(TimeUtil.TimeToString(info.getStart_time())+" 至 "+TimeUtil.TimeToString(info.getEnd_time()));
                                    }

                                    if (info.getGroup_time()!=null &&info.getGroup_time().length()>0){
                                            tv_time1.setText(TimeUtil.TimeToString(info.getGroup_time()));
                                    }

                                    if (info.getContent()!=null &&info.getContent().length()>0){
                                            // The content is rendered as HTML into tv_html through
                                            // RichText.
                                            RichText.fromHtml(info.getContent()).into(tv_html);
                                    }

                                    if (info.getImg_url()!=null &&info.getImg_url().length()>0){
                                            imgurl=info.getImg_url();
                                            // While the image loads, the placeholder is shown.
                                            // With no URL, the placeholder itself is loaded, so
                                            // the old image does not stay in place.
                                            Glide.with(PeiXunZhuTiActivity.this).load(imgurl).placeholder(R.mipmap.yry_zhanweitu).into(img_head);

                                    }else{
                                        Glide.with(PeiXunZhuTiActivity.this).load(R.mipmap.yry_zhanweitu).into(img_head);
                                    }
                                    // The favourite flag is a string. Only "true" checks the box,
                                    // other non-empty values clear it, and null or empty leaves
                                    // the checkbox as it was.
                                    if (info.isIsCollection()!=null && info.isIsCollection().length()>0){
                                        if (info.isIsCollection().equals("true")){
                                            im_choose.setChecked(true);
                                        }else{
                                            im_choose.setChecked(false);
                                        }
                                    }

                                }

                            }
                    }else{
                        // On error codes, "data" holds a JSON string whose "error" field becomes
                        // the toast text.
                        String data=ob.getString("data");
                        String d=new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(d);

                    }
                }catch (Exception e){
                    Toast.makeText(PeiXunZhuTiActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Builds the roster by hand into ll_list, one row per entry: a round avatar and a masked phone
     * number, then a 1-pixel divider.
     */
    public void layoutList(List<PeiXPEnty.DataEntity.LoadSignedUpEntity> a){
        // Clearing first is needed because onResume reloads the roster. Without it, each return to
        // the screen would add the rows again.
        ll_list.removeAllViews();
        for (int i=0;i<a.size();i++){
            LinearLayout ll_item=new LinearLayout(this);
            ll_item.setPadding(50,16,30,16);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ImageView im=new ImageView(this);
            // The sizes are raw pixels, so the avatar's on-screen size changes with screen
            // density.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(120,120);
            im.setLayoutParams(params);

            Glide.with(PeiXunZhuTiActivity.this).load(a.get(i).getPath()).placeholder(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(PeiXunZhuTiActivity.this)).into(im);
            TextView tv=new TextView(this);
            if (a.get(i).getPhone()!=null && a.get(i).getPhone().length()==11){
                // Only 11-character numbers are masked. The first three characters are kept,
                // "****" replaces characters 3 to 6, and the last four stay, so "12345678901"
                // becomes "123****8901". Other lengths, or null, are shown as they are.
                tv.setText(a.get(i).getPhone().substring(0,3)+"****"+a.get(i).getPhone().substring(7,a.get(i).getPhone().length()));
            }else{
                tv.setText(a.get(i).getPhone());
            }
            tv.setPadding(30,0,0,0);

            ll_item.addView(im);
            ll_item.addView(tv);

            TextView textView=new TextView(this);
            // A full-width view one pixel high, colored with line_color, acts as the separator
            // after each row.
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            textView.setLayoutParams(params1);
            textView.setBackgroundColor(getResources().getColor(R.color.line_color));

            ll_list.addView(ll_item);
            ll_list.addView(textView);
        }
    }
    /**
     * Toggles the favourite state of this lecture on the server with collectionType "1" and the
     * lecture id from postimg. The reply decides the checkbox state, not the tap itself.
     */
    public void getCollect(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("type",cApplication.getUserRole());
        params.addQueryStringParameter("collectionId",cid);
        params.addQueryStringParameter("collectionType","1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.train-host.example:8999/web/px/user/collectionLector.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try{
                    JSONObject ob=new JSONObject(s);
                    String code=ob.getString("code");
                    if (code.equals("200")){
                        String data=ob.getString("data");
                        // The result message is nested twice: the outer "data" is a JSON string
                        // whose own "data" field holds it.
                        String data1=new JSONObject(data).getString("data");
                        // Only the exact success text checks the box. Any other result with code
                        // "200" is treated as an un-favourite and clears it.
                        if (data1.equals("收藏成功")){
                            im_choose.setChecked(true);
                            ToastUtils.showShortToast("收藏成功");
                        }else{
                            ToastUtils.showShortToast("取消成功");
                            im_choose.setChecked(false);
                        }
                    }else{
                        String str=new JSONObject(ob.getString("data")).getString("error");
                        ToastUtils.showShortToast(str);

                    }
                }catch (Exception e){
                    Toast.makeText(PeiXunZhuTiActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }

                
            }

            // On a transport failure the checkbox keeps whatever state the tap gave it.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * The lecturer data shared with the Adapter. getTeacher changes this one object in place and
     * never replaces it.
     */
    List<PXTEnty.DataEntity.LoadLectureLectorEntity> list=new ArrayList<>();
    /**
     * Turns lecturer entries into rows of adapter_peixunzhuti, reusing the inflated views through
     * the Holder kept in each view's tag.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater;
        List<PXTEnty.DataEntity.LoadLectureLectorEntity> list;
        Context c;
        public Adapter(Context c,List<PXTEnty.DataEntity.LoadLectureLectorEntity> list){
            inflater=LayoutInflater.from(c);
            this.list=list;
            this.c=c;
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
            // The position is used as the id. The click handler gets its item from
            // getItemAtPosition instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            // A fresh row is inflated only when there is no recycled view. Otherwise the Holder
            // saved in the tag gives back the child views without another lookup.
            if (convertView==null){
                holder=new Holder();
                convertView=inflater.inflate(R.layout.adapter_peixunzhuti,null);
                holder.img_head1= (ImageView) convertView.findViewById(R.id.img_head1);
                holder.tv_teachername= (TextView) convertView.findViewById(R.id.tv_teachername);
                holder.tv_teachername1= (TextView) convertView.findViewById(R.id.tv_teachername1);
                holder.tv_teacherdetail= (TextView) convertView.findViewById(R.id.tv_teacherdetail);
                convertView.setTag(holder);
            }else{
                holder= (Holder) convertView.getTag();
            }

            if (list!=null && list.size()>0){
                PXTEnty.DataEntity.LoadLectureLectorEntity entity=list.get(position);
                if (entity!=null){
                    if (entity.getName()!=null && entity.getName().length()>0){
                        holder.tv_teachername.setText(entity.getName());
                    }
                    if (entity.getTitle()!=null && entity.getTitle().length()>0){
                        // The lecturer title is shown inside parentheses next to the name.
                        holder.tv_teachername1.setText("("+entity.getTitle()+")");
                    }
                    if (entity.getProfile()!=null && entity.getProfile().length()>0){
                        holder.tv_teacherdetail.setText(entity.getProfile());
                    }
                    if (entity.getImg_url()!=null && entity.getImg_url().length()>0){
                        Glide.with(c).load(entity.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head1);
                    }else{
                        Glide.with(c).load(R.mipmap.yry_zhanweitu).into(holder.img_head1);

                    }
                }

            }
            return convertView;
        }
        public class Holder{
            private ImageView img_head1;
            private TextView tv_teachername,tv_teachername1,tv_teacherdetail;
        }
    }

    /**
     * Created in initView and reused on every getTeacher refresh.
     */
    Adapter adapter;
    /**
     * Roster entries from the latest getyibaom response, passed to layoutList.
     */
    List<PeiXPEnty.DataEntity.LoadSignedUpEntity> upEntities=new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the UMeng share API so it can finish share flows begun from
        // ShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
