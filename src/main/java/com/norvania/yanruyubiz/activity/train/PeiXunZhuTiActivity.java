/*
 * Shows the detail page of one training lecture. Each time the screen resumes it reads the lecture
 * id from the launching intent and sends three independent GET requests: one for the lecture info,
 * one for its lecturers and one for the users already signed up. Each callback fills only its own
 * views. The lecture-info callback also sets the shared fields state, paystate, num, cid, title,
 * address, price, phone and imgurl. The single click listener later reads those fields to dial,
 * share, collect, open the map or open payment, and until that response arrives they hold their
 * defaults. Lecturers are shown through the inner adapter, signed-up users are built as rows
 * directly into a LinearLayout, and share results are passed to UMShareAPI in onActivityResult.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShareDialog;
import com.norvania.yanruyubiz.entiy.train.PXTEnty;
import com.norvania.yanruyubiz.entiy.train.PeiXEnty;
import com.norvania.yanruyubiz.entiy.train.PeiXPEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All fields below are written by network callbacks and read by the click listener, so every
 * listener branch has to cope with values that have not been loaded yet.
 */
public class PeiXunZhuTiActivity extends BaseActivity {
    /**
     * Holds the last successfully parsed lecture-info response. The location branch checks this
     * chain for null, so tapping the location before the response arrives does nothing.
     */
    PeiXEnty lectureInfo;
    CApplication app;
    /**
     * Starts as the "立即支付" literal and is changed only in the lecture-info callback. tv_cantuan
     * opens payment only while this still equals that literal and state is "0".
     */
    String paystate = "立即支付";
    /**
     * Lecture id as returned by the server in the lecture info, not the intent extra. It is used
     * for the share link, the collect request and the payment screen.
     */
    String cid;
    /**
     * Re-read from the intent extra "id" in initDatas before every batch of requests, and sent to
     * every endpoint as lectureID.
     */
    String id;
    String imgurl;
    /**
     * Seeded from the intent extra "state" in initView, then replaced by the server status
     * whenever the lecture info carries a non-empty one.
     */
    String state;
    /**
     * Remaining places as a decimal string, computed as up_num minus enroll_num. It stays null
     * unless the open, unpaid branch computes it, and it is handed to the payment screen
     * unchanged.
     */
    private String num;
    /**
     * One HttpUtils instance serves every request. postimg and getCollect set its cache expiry to
     * 0 before sending.
     */
    HttpUtils httpUtils = new HttpUtils();
    private LinearLayout ll_location, ll_list, ll_choose;
    private CheckBox im_choose;
    /**
     * tv_cantuan is the join/pay button, and its text and background reflect the lecture state.
     * tv_title is a banner shown only for ended lectures.
     */
    private TextView tv_title, tv_zhuti, tv_address, tv_price, tv_num, tv_unit, tv_time, tv_cantuan, tv_time1, tv_number, tv_html;
    private ImageView img_phone, img_share, img_head;
    private MListView lv_list;


    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initEvents because the listeners attach to the fields it assigns. Loading data is left to
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peixunzhuti);
        app = (CApplication) getApplication();
        appManager.addActivity(this);
        initView();
        initEvents();
        initHtml();
    }

    /**
     * Looks up views, sets up the title bar and the lecturer list, and stores the initial state
     * from the intent.
     */
    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训主题");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));


        img_head = (ImageView) findViewById(R.id.img_head);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_share = (ImageView) findViewById(R.id.img_share);
        im_choose = (CheckBox) findViewById(R.id.im_choose);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Drawable alpha runs 0–255, so 50 makes the banner background about a fifth opaque over
        // the header image.
        tv_title.getBackground().setAlpha(50);
        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_cantuan = (TextView) findViewById(R.id.tv_cantuan);
        tv_html = (TextView) findViewById(R.id.tv_html);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);

        lv_list = (MListView) findViewById(R.id.lv_list);
        // The adapter wraps the same list instance that getTeacher refills in place, so
        // notifyDataSetChanged is enough to refresh it. The field initializer at the list
        // declaration has already run before onCreate, so the list is non-null here.
        adapter = new Adapter(PeiXunZhuTiActivity.this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the list element itself, so the clicked row yields the lecturer
                // entity, and its id is passed on as the "id" extra.
                PXTEnty.DataEntity.LoadLectureLectorEntity lector = (PXTEnty.DataEntity.LoadLectureLectorEntity) parent.getItemAtPosition(position);
                startActivity(new Intent(PeiXunZhuTiActivity.this, TeacherDetailActivity.class).putExtra("id", lector.getId()));
            }
        });
        // This may be null when the launcher sends no "state" extra. postimg overwrites it once
        // the server reports a status.
        state = getIntent().getStringExtra("state");
    }

    @Override
    protected void initEvents() {
        // Every clickable view shares one listener, which dispatches on the view id.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_phone.setOnClickListener(listener);
        img_share.setOnClickListener(listener);
        ll_choose.setOnClickListener(listener);
        tv_cantuan.setOnClickListener(listener);
        ll_location.setOnClickListener(listener);
    }

    /**
     * Installs StrictMode policies whose only penalty is logging. Disk or network access on this
     * thread and leaked closable or SQLite objects are then reported in logcat rather than
     * crashing the app.
     */
    public void initHtml() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy policy2 = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build();
        StrictMode.setVmPolicy(policy2);
    }
    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // When offline nothing is requested and the views keep whatever the previous load showed.
        if (SystemTool.checkNet(this)) {
            id = getIntent().getStringExtra("id");
            // The three requests are sent back to back without waiting on each other, so their
            // responses may arrive in any order.
            postimg();
            getTeacher();
            getyibaom();
        } else {
            showShortToast("请检查网络");
        }
    }

    //获取老师
    public void getTeacher() {
        // Loads the lecturers for the current lectureID and replaces the adapter's list with them.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lectureID", id);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/loadLectureLector.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // The list is cleared only after a "200" code, so any other response
                        // leaves the previously shown lecturers in place.
                        list.clear();
                        PXTEnty peiXunZhuTiTeacherEnty = JsonUtil.fromJson(result, PXTEnty.class);

                        list.addAll(peiXunZhuTiTeacherEnty.getData().getLoadLectureLector());
                        adapter.notifyDataSetChanged();
                    } else {

                        // On a non-200 code the "data" value is parsed as an object holding
                        // "error". If that shape is missing, a JSONException falls to the catch
                        // below and its message is toasted.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }


                } catch (Exception e) {
                    // Any parsing failure, including a malformed body or a missing field, ends
                    // here and its exception message is shown as a short toast.
                    Toast.makeText(PeiXunZhuTiActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            // A transport failure leaves the list unchanged and shows nothing to the user.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Backing list for the lecturer adapter. The same instance is handed to the adapter and
     * refilled in place by getTeacher.
     */
    List<PXTEnty.DataEntity.LoadLectureLectorEntity> list = new ArrayList<>();
    Adapter adapter;

    /**
     * Adapts a list of lecturer entities to rows with avatar, name, title and profile, reusing row
     * views through a Holder stored in the view tag.
     */
    class Adapter extends BaseAdapter {
        List<PXTEnty.DataEntity.LoadLectureLectorEntity> list;
        LayoutInflater inflater;
        Context context;

        public Adapter(Context context, List<PXTEnty.DataEntity.LoadLectureLectorEntity> list) {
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
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A fresh row is inflated and its child views are cached in a Holder only when no
            // recycled view is supplied; otherwise the cached Holder is taken from the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_peixunzhuti, null);
                holder.img_head1 = (ImageView) convertView.findViewById(R.id.img_head1);
                holder.tv_teachername = (TextView) convertView.findViewById(R.id.tv_teachername);
                holder.tv_teachername1 = (TextView) convertView.findViewById(R.id.tv_teachername1);
                holder.tv_teacherdetail = (TextView) convertView.findViewById(R.id.tv_teacherdetail);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Each text is set only when its value is non-null and non-empty.
            if (list != null && list.size() > 0) {
                PXTEnty.DataEntity.LoadLectureLectorEntity peiXunZhuTiTeacherEnty = list.get(position);
                if (peiXunZhuTiTeacherEnty != null) {
                    if (peiXunZhuTiTeacherEnty.getName() != null && peiXunZhuTiTeacherEnty.getName().length() > 0) {
                        holder.tv_teachername.setText(peiXunZhuTiTeacherEnty.getName());
                    }
                    if (peiXunZhuTiTeacherEnty.getTitle() != null && peiXunZhuTiTeacherEnty.getTitle().length() > 0) {
                        // The title is wrapped in parentheses, e.g. "Lecturer" becomes
                        // "(Lecturer)".
                        holder.tv_teachername1.setText("(" + peiXunZhuTiTeacherEnty.getTitle() + ")");
                    }
                    if (peiXunZhuTiTeacherEnty.getProfile() != null && peiXunZhuTiTeacherEnty.getProfile().length() > 0) {
                        holder.tv_teacherdetail.setText(peiXunZhuTiTeacherEnty.getProfile());
                    }
                    // The image always gets a load: the URL with the placeholder while it loads,
                    // or the placeholder resource alone when there is no URL.
                    if (peiXunZhuTiTeacherEnty.getImg_url() != null && peiXunZhuTiTeacherEnty.getImg_url().length() > 0) {
                        Glide.with(context).load(peiXunZhuTiTeacherEnty.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head1);
                    } else {
                        Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head1);
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        public class Holder {
            private ImageView img_head1;
            private TextView tv_teachername, tv_teachername1, tv_teacherdetail;
        }
    }

    /**
     * Signed-up entries, cleared and refilled on every successful response before being rendered
     * by layoutList.
     */
    List<PeiXPEnty.DataEntity.LoadSignedUpEntity> upEntities = new ArrayList<>();

    //已报名
    public void getyibaom() {
        // Loads the users signed up for this lecture, filtered by the current user type from the
        // application object.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lectureID", id);
        params.addQueryStringParameter("user_type", app.getType());
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/loadSignedUp.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        upEntities.clear();
                        PeiXPEnty peiXPEnty = JsonUtil.fromJson(result, PeiXPEnty.class);
                        upEntities.addAll(peiXPEnty.getData().getLoadSignedUp());
                        // Rows are rebuilt from scratch on each success; layoutList first removes
                        // the old rows.
                        layoutList(upEntities);
                    } else {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }


                } catch (Exception e) {
                    Toast.makeText(PeiXunZhuTiActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Set only from non-empty lecture-info values. The share branch needs title and address
     * non-null, and the dial branch uses phone.
     */
    private String title, address;
    String price, phone;

    public void postimg() {
        // Loads the lecture details, sending the token and user type along with lectureID. The
        // response drives the status button, the banner, the info texts, the header image, the
        // HTML body and the collect checkbox.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lectureID", id);
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        // Setting the cache expiry to 0 is meant to fetch this response fresh on every resume
        // rather than reuse a cached copy.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/loadLectureInfo.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        lectureInfo = JsonUtil.fromJson(result, PeiXEnty.class);
                        if (lectureInfo != null) {
                            if (lectureInfo.getData() != null) {
                                if (lectureInfo.getData().getLoadLectureInfo() != null) {
                                    PeiXEnty.DataEntity.LoadLectureInfoEntity makInfo = lectureInfo.getData().getLoadLectureInfo();
                                    if (makInfo != null) {
                                        // The server status takes precedence over the intent
                                        // extra, but only when it is non-empty; otherwise the
                                        // extra's value is kept.
                                        if (makInfo.getStatus() != null && makInfo.getStatus().length() > 0) {
                                            state = makInfo.getStatus();
                                        }
                                        if (state != null && state.length() > 0) {
                                            // "0" is the only status under which tapping
                                            // tv_cantuan can open payment. The other statuses only
                                            // change labels and the banner.
                                            if (state.equals("0")) {
                                                // A present payStatus that differs from the "立即支付"
                                                // literal counts as already paid. The button then
                                                // reads "已报名" and paystate changes, so the listener
                                                // will not open payment.
                                                if (makInfo.getPayStatus() != null && !makInfo.getPayStatus().equals("立即支付")) {
                                                    tv_cantuan.setText("已报名");
                                                    paystate = "支付成功";
                                                    tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                } else {
                                                    paystate = "立即支付";
                                                    if (makInfo.getEnroll_num() != null && makInfo.getEnroll_num().length() > 0) {
                                                        // For example, up_num "30" and enroll_num "28" give
                                                        // num "2". Both strings are parsed as ints, so
                                                        // non-numeric values throw into the catch below.
                                                        num = String.valueOf(Integer.parseInt(makInfo.getUp_num()) - Integer.parseInt(makInfo.getEnroll_num()));
                                                        // Because && binds tighter than ||, this reads as
                                                        // (non-null and "0") or a parsed value of 0 or less.
                                                        // With up_num 30 and enroll_num 31, num is "-1" and
                                                        // also counts as full. A full lecture gets the
                                                        // finished paystate and background, which blocks
                                                        // payment, but its text is not changed here.
                                                        if (num != null && num.equals("0") || Integer.parseInt(num) <= 0) {
                                                            if (state.equals("0")) {
                                                                paystate = "支付成功";
                                                                tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                            }
                                                        }
                                                    }
                                                }
                                                // The banner is hidden for open lectures.
                                                tv_title.setVisibility(View.GONE);
                                            } else {
                                                if (state.equals("1")) {
                                                    tv_cantuan.setText("进行中");

                                                    tv_title.setVisibility(View.GONE);
                                                    tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                } else {
                                                    if (state.equals("2")) {
                                                        // Status "2": both the button and the banner read
                                                        // "已结束", and the banner becomes visible.
                                                        tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                        tv_cantuan.setText("已结束");
                                                        tv_title.setText("已结束");

                                                        tv_title.setVisibility(View.VISIBLE);
                                                    } else {
                                                        // Status "-1": the button reads "已结束" and the banner
                                                        // shows the text for a lecture that ended without
                                                        // reaching its group size.
                                                        if (state.equals("-1")) {
                                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                            tv_cantuan.setText("已结束");
                                                            tv_title.setText("未达到参团人数，已结束");

                                                            tv_title.setVisibility(View.VISIBLE);
                                                        } else {
                                                            // Any other non-empty status falls through to the
                                                            // "已报名" label with the banner hidden.
                                                            tv_cantuan.setText("已报名");

                                                            tv_title.setVisibility(View.GONE);
                                                            tv_cantuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao2));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (makInfo.getTitle() != null && makInfo.getTitle().length() > 0) {
                                            tv_zhuti.setText(makInfo.getTitle());
                                            title = makInfo.getTitle();
                                        }
                                        if (makInfo.getId() != null && makInfo.getId().length() > 0) {
                                            // cid is only replaced by a non-empty server id, so an
                                            // earlier value survives a response without one.
                                            cid = makInfo.getId();

                                        }
                                        if (makInfo.getService_tel() != null && makInfo.getService_tel().length() > 0) {
                                            phone = makInfo.getService_tel();
                                        }
                                        if (makInfo.getAddress() != null && makInfo.getAddress().length() > 0) {
                                            tv_address.setText(makInfo.getAddress());
                                            address = makInfo.getAddress();
                                        }
                                        if (makInfo.getPrice() != null && makInfo.getPrice().length() > 0) {
                                            // For example, price "99" is shown as "￥99/人".
                                            tv_price.setText("￥" + makInfo.getPrice() + "/人");
                                            price = makInfo.getPrice();
                                        }
                                        if (makInfo.getEmployer() != null && makInfo.getEmployer().length() > 0) {
                                            tv_unit.setText(makInfo.getEmployer());
                                        }
                                        if (makInfo.getEnroll_num() != null && makInfo.getEnroll_num().length() > 0) {
                                            // For example, enroll_num "12" and up_num "30" give
                                            // "12人  (距离参团上限还剩余18人)". The remaining count is
                                            // recomputed here independently of num.
                                            tv_num.setText(makInfo.getEnroll_num() + "人" + "  (" + "距离参团上限还剩余" + String.valueOf(Integer.parseInt(makInfo.getUp_num()) - Integer.parseInt(makInfo.getEnroll_num())) + "人)");
                                            tv_number.setText(makInfo.getEnroll_num() + "人");
                                        }
                                        if (makInfo.getStart_time() != null && makInfo.getStart_time().length() > 0) {
                                            // Only the start time is checked for emptiness; the
                                            // end time is passed to TimeUtil as is.
                                            tv_time.setText(TimeUtil.TimeToString(makInfo.getStart_time()) + " 至 " + TimeUtil.TimeToString(makInfo.getEnd_time()));
                                        }
                                        if(makInfo.getGroup_time()!=null&&makInfo.getGroup_time().length()>0){
                                            tv_time1.setText(TimeUtil.TimeToString(makInfo.getGroup_time()));
                                        }

                                        if (makInfo.getContent() != null && makInfo.getContent().length() > 0) {
                                            // imgGetter is called for every <img> tag while the
                                            // HTML is converted, so each inline image is fetched
                                            // during this call.
                                            tv_html.setText(Html.fromHtml(makInfo.getContent(), imgGetter, null));
                                        }
                                        if (makInfo.getImg_url() != null && makInfo.getImg_url().length() > 0) {

                                            imgurl = makInfo.getImg_url();
                                            // imgurl is also the thumbnail for sharing and
                                            // payment, so those actions see null until a URL
                                            // arrives here.
                                            Glide.with(PeiXunZhuTiActivity.this).load(imgurl).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                                        } else {
                                            Glide.with(PeiXunZhuTiActivity.this).load(R.mipmap.yry_zhanweitu).into(img_head);
                                        }
                                        // The collection flag arrives as a string. Only the exact
                                        // text "true" checks the box, any other non-empty value
                                        // unchecks it, and an absent value leaves the box as it
                                        // was.
                                        if (makInfo.isIsCollection() != null && makInfo.isIsCollection().length() > 0) {
                                            if (makInfo.isIsCollection().equals("true")) {
                                                im_choose.setChecked(true);
                                            } else {
                                                im_choose.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // Same error shape as the other endpoints: "data" holds an object whose
                        // "error" text is toasted.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    Toast.makeText(PeiXunZhuTiActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {


            }


        });

    }

    /**
     * Opens the src URL, decodes the stream into a Drawable and returns it for Html to place
     * inline. Any exception while opening or decoding returns null.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            Log.i("RG", "source---?>>>" + source);
            try {
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                drawable = Drawable.createFromStream(url.openStream(), "src");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Html sizes each inline image from its drawable's bounds, so setting them to the
            // intrinsic size draws the image at its natural pixel size instead of taking no space.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

    /**
     * Handles every click on the page by view id, reading the fields that the lecture-info
     * callback filled.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_phone:
                    // ACTION_DIAL only opens the dialer with the number prefilled; the user still
                    // has to start the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                    startActivity(intent);
                    break;
                case R.id.img_share:
                    ShareDialog shareDialog = new ShareDialog(PeiXunZhuTiActivity.this);
                    // Sharing needs all four values from the lecture info. Before they arrive the
                    // dialog is created but never shown.
                    if (title != null && address != null && cid != null && imgurl != null) {
                        // The share link targets the lecture through its server id cid, with the
                        // fixed type=2 parameter.
                        shareDialog.setData(title, "示例培训：" + title + "      地址：" + address, "http://www.training.example:8999/web/px/pxShare.do?type=2&objId=" + cid, imgurl);

                        shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.ll_choose:
                    // Each tap sends one request, and the server reply decides whether the item
                    // ends up collected or uncollected.
                    if (SystemTool.checkNet(PeiXunZhuTiActivity.this)) {
                        getCollect();
                    } else {
                        ToastUtil.getShortToastByString(PeiXunZhuTiActivity.this, "请检查网络");

                    }
                    break;
                case R.id.tv_cantuan:
                    // These values are stored on the application object before the state check, so
                    // they are updated even when payment does not open. Pay1Activity also receives
                    // them as extras.
                    app.setCid(cid);
                    app.setNum(num);
                    app.setImgurl(imgurl);
                    app.setCPrice(price);
                    app.setName(tv_zhuti.getText().toString());
                    if (state != null && state.length() > 0 && state.equals("0")) {
                        // Payment opens only for status "0" while paystate still holds its initial
                        // literal; paid, full or other statuses ignore the tap.
                        if (paystate.equals("立即支付")) {
                            startActivity(new Intent(PeiXunZhuTiActivity.this, Pay1Activity.class).putExtra("name", app.getName())
                                    .putExtra("img", app.getImgurl()).putExtra("price", app.getCPrice()).putExtra("id", app.getCid()).putExtra("num", app.getNum())
                                    .putExtra("type", "0"));
                        }
                    }
                    break;
                case R.id.ll_location:
                    // Opening the map needs parsed lecture info plus non-empty latitude and
                    // longitude. Without coordinates a toast is shown instead and the map screen
                    // is not started.
                    if (lectureInfo != null && lectureInfo.getData() != null && lectureInfo.getData().getLoadLectureInfo() != null) {
                        Intent intent1 = new Intent(PeiXunZhuTiActivity.this, MapViewActivity.class);
                        intent1.putExtra("name", lectureInfo.getData().getLoadLectureInfo().getTitle());
                        intent1.putExtra("address", lectureInfo.getData().getLoadLectureInfo().getAddress());
                        if (lectureInfo.getData().getLoadLectureInfo().getLatitude() != null && lectureInfo.getData().getLoadLectureInfo().getLatitude().length() > 0 &&
                                lectureInfo.getData().getLoadLectureInfo().getLongitude() != null && lectureInfo.getData().getLoadLectureInfo().getLongitude().length() > 0) {
                            intent1.putExtra("latitude", lectureInfo.getData().getLoadLectureInfo().getLatitude());
                            intent1.putExtra("longitude", lectureInfo.getData().getLoadLectureInfo().getLongitude());
                            startActivity(intent1);
                        } else {
                            showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
                        }
                    }
                    break;
            }
        }
    };

    //显示列表
    public void layoutList(List<PeiXPEnty.DataEntity.LoadSignedUpEntity> layoutList) {
        // Clears the previous rows so that a reload on resume replaces the list instead of
        // appending to it.
        ll_list.removeAllViews();
        for (int i = 0; i < layoutList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(PeiXunZhuTiActivity.this);
            // Padding and sizes in this method are raw pixels, not dp, so rows scale differently
            // across screen densities.
            linearLayout.setPadding(50, 16, 30, 16);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView imageView = new ImageView(PeiXunZhuTiActivity.this);
            // The avatar is a 120×120 px image that Glide crops to a circle through
            // GlideCircleTransform.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 120);
            imageView.setLayoutParams(layoutParams);
            Glide.with(PeiXunZhuTiActivity.this).load(layoutList.get(i).getPath()).placeholder(R.mipmap.yry_zhanweitu).
                    transform(new GlideCircleTransform(PeiXunZhuTiActivity.this)).into(imageView);
            TextView textView = new TextView(PeiXunZhuTiActivity.this);
            // 11-digit phone numbers are shown with the middle four digits masked
            if (layoutList.get(i).getPhone() != null && layoutList.get(i).getPhone().length() == 11) {
                // For example, "12345678901" becomes "123****8901": the first three characters,
                // four asterisks, then the characters from index 7 onward.
                textView.setText(layoutList.get(i).getPhone().substring(0, 3) + "****" + layoutList.get(i).getPhone().substring(7, layoutList.get(i).getPhone().length()));
            } else {
                // Any other length, including null, is shown as is without masking.
                textView.setText(layoutList.get(i).getPhone());
            }
            textView.setPadding(30, 0, 0, 0);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            TextView textView1 = new TextView(PeiXunZhuTiActivity.this);
            // A full-width view 1 px tall with the line colour acts as a divider under each row.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            textView1.setLayoutParams(layoutParams1);
            textView1.setBackgroundColor(getResources().getColor(R.color.line_color));

            ll_list.addView(linearLayout);
            ll_list.addView(textView1);
        }
    }

    //    收藏
    public void getCollect() {
        // Toggles the collection state of this lecture using the server id cid, so it depends on
        // the lecture info having loaded.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", cApplication.getType());
        params.addQueryStringParameter("collectionId", cid);
        // collectionType is sent as the fixed value "1".
        params.addQueryStringParameter("collectionType", "1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/user/collectionLector.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // A successful reply nests a message at data.data. Only the exact "收藏成功" text
                    // marks the lecture collected; any other message is treated as removed, and
                    // the checkbox is set to match.
                    if (code.equals("200")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String data1 = jsonObject1.getString("data");
                        if (data1.equals("收藏成功")) {
                            im_choose.setChecked(true);
                            ToastUtil.getShortToastByString(PeiXunZhuTiActivity.this, "收藏成功");
                        } else {
                            ToastUtil.getShortToastByString(PeiXunZhuTiActivity.this, "取消成功");
                            im_choose.setChecked(false);
                        }


                    } else {
                        // Non-200 replies carry the "error" text inside "data", which is toasted.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    Toast.makeText(PeiXunZhuTiActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that the share flows opened from ShareDialog
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
