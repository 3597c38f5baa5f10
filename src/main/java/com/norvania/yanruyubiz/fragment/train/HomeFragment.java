/*
 * Builds a training home screen that is filled from one JSON request. onCreateView inflates the
 * layout, creates a main-looper handler and wires views and click listeners. Each onResume, and
 * each pull-to-refresh, calls getSubmit, which parses the response and refills four lists in
 * place. Those lists back two grid adapters and a list adapter, and personList uses one of them to
 * rebuild a row of lecturer cells. Clicks route through string type codes to detail or list
 * activities, passing ids read from those same lists, or from JgId for the organization banner at
 * the bottom.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.AllChairActivity;
import com.norvania.yanruyubiz.activity.train.AllVideoActivity;
import com.norvania.yanruyubiz.activity.train.LecturerDetailActivity;
import com.norvania.yanruyubiz.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.activity.train.PersonActivity;
import com.norvania.yanruyubiz.activity.train.TrainDocumentsActivity;
import com.norvania.yanruyubiz.activity.train.TrainOrganizationActivity;
import com.norvania.yanruyubiz.activity.train.TrainOrganizationListActivity;
import com.norvania.yanruyubiz.activity.train.VideoPlayActivity;
import com.norvania.yanruyubiz.adapter.train.HomeListAdapter;
import com.norvania.yanruyubiz.entiy.train.HomeEnty;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.view.lanner.Lanner3;
import com.norvania.yanruyubiz.view.PullScrollView;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.util.JsonUtil;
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

/**
 * Implements Handler.Callback only so that it can be passed to the Handler constructor in
 * onCreateView.
 */
public class HomeFragment extends BaseFragment implements Handler.Callback{

    /**
     * Pull-to-refresh container; its refresh listener reloads the page with mode "2", and initView
     * gives it the measured height of rl_height.
     */
    private PullScrollView test;
    /**
     * Created on the main looper before initView runs, because the refresh runnable posts through
     * it and then touches views.
     */
    Handler handler;
    private Lanner3 lanner;
    private MyGridView grid;
    private TextView tv_videomore,tv_trainmore,tv_personmore,tv_jigoumore,tv_bottom;
    private ImageView img_bottom;
    private MListView lv_list;
    HomeListAdapter listAdapter;
    /**
     * Set once in initView from the display metrics; personList sizes each lecturer cell from it.
     */
    int ScreenWidth;
    GridAdapter adapter;
    private LinearLayout ll_list;
    private RelativeLayout rl_height;
    private MyGridView grid1;
    GridAdapter1 adapter1;
    /**
     * Id of the first organization in the latest successful response. It stays null until a
     * response supplies a non-empty id, and it keeps its old value when a later response lacks
     * one.
     */
    String JgId;
    Activity activity;
    /**
     * Flips to "1" only after the banner has actually been given images, so a response with no
     * images leaves it "0" and a later load can still set the banner.
     */
    String type="0";//轮播图只在首次加载时设置
    ActivityManager appManager;

    /**
     * One client is shared by every request; getSubmit sets its cache expiry to zero before each
     * send.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * These four lists are handed by reference to the adapters and to personList, and getSubmit
     * clears and refills them in place so no adapter has to be rebuilt.
     */
    List<HomeEnty.DataEntity.VideoEntity> videoEntityList = new ArrayList<>();
    List<HomeEnty.DataEntity.LectureEntity> lectureEntitylist = new ArrayList<>();
    List<HomeEnty.DataEntity.PersonalEntity> personalEntitylist = new ArrayList<>();
    List<HomeEnty.DataEntity.TabEntity> tabEntities = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view= inflater.inflate(R.layout.activity_mainactivity, viewGroup,false);
        handler = new Handler(Looper.getMainLooper(),  this);
        initView(view);
        initEvents();
        return view;
    }

    private void initView(View view) {
        //初始化头部
        ((ImageView)view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训平台");
        ((TextView)view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        // The back area goes through the shared listener, which finishes the host activity.
        view.findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);


        grid = (MyGridView) view.findViewById(R.id.grid);
        // Each adapter gets the field list itself, not a copy, so notifyDataSetChanged after a
        // refill shows the new items.
        adapter = new GridAdapter(getActivity(), videoEntityList);
        grid.setAdapter(adapter);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);

        grid1 = (MyGridView) view.findViewById(R.id.grid1);
        adapter1 = new GridAdapter1(getActivity(),tabEntities);
        grid1.setAdapter(adapter1);
        grid1.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lv_list = (MListView) view.findViewById(R.id.lv_list);
        listAdapter = new HomeListAdapter(getActivity(), lectureEntitylist);
        lv_list.setAdapter(listAdapter);
        lv_list.setDividerHeight(0);

        tv_videomore = (TextView) view.findViewById(R.id.tv_videomore);
        tv_trainmore = (TextView) view.findViewById(R.id.tv_trainmore);
        tv_personmore = (TextView) view.findViewById(R.id.tv_personmore);
        tv_jigoumore = (TextView) view.findViewById(R.id.tv_jigoumore);

        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

        tv_bottom = (TextView)view.findViewById(R.id.tv_bottom);
        // An alpha of 100 out of 255 makes the caption background partly transparent over the
        // organization image.
        tv_bottom.getBackground().setAlpha(100);
        img_bottom = (ImageView)view.findViewById(R.id.img_bottom);
        img_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JgId is read at click time, so the extra carries whichever organization id the
                // most recent load stored.
                startActivity(new Intent(getActivity(),TrainOrganizationActivity.class).putExtra("organizationId",JgId));
            }
        });



        //屏幕宽带
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, a 1080-pixel-wide screen makes lecturer images 270 px square and name
        // labels 257 px wide.
        ScreenWidth = metric.widthPixels; // 屏幕宽度（像素）

        lanner = (Lanner3) view.findViewById(R.id.lanner);
        lanner.setOnLannerItemClickListener(new Lanner3.OnLannerItemClickListener() {
            @Override
            public void click(View view, HomeEnty.DataEntity.ImgEntity hi) {
                // Banner items route by type code: "6" goes to video play, "7" to the theme page,
                // "8" to lecturer detail (extra key "personalId"), "9" to organization (extra key
                // "organizationId"). A null, empty or other type does nothing.
                if(hi.getType()!=null&&hi.getType().length()>0){
                    if("6".equals(hi.getType())){
                        startActivity(new Intent(getActivity(),VideoPlayActivity.class).putExtra("id",hi.getTemp_id()));
                    } else if("7".equals(hi.getType())){
                        startActivity(new Intent(getActivity(),PeiXunZhuTiActivity.class).putExtra("id",hi.getTemp_id()));
                    } else if("8".equals(hi.getType())){
                        startActivity(new Intent(getActivity(),LecturerDetailActivity.class).putExtra("personalId",hi.getTemp_id()));
                    } else if("9".equals(hi.getType())){
                        startActivity(new Intent(getActivity(),TrainOrganizationActivity.class).putExtra("organizationId",hi.getTemp_id()));
                    }
                }
            }
        });

        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns adapter1.getItem, which is the element of tabEntities
                // at that position.
                HomeEnty.DataEntity.TabEntity tabEntity = (HomeEnty.DataEntity.TabEntity) parent.getItemAtPosition(position);
                // A null tab_type ignores the tap; a non-null code outside the five known ones
                // shows a "not yet developed" toast.
                if(tabEntity.getTab_type()!=null){
                    if(tabEntity.getTab_type().equals("PXSP")){
                        startActivity(new Intent(getActivity(), AllVideoActivity.class));
                    }else if(tabEntity.getTab_type().equals("PXJZ")){
                        startActivity(new Intent(getActivity(), AllChairActivity.class));
                    }else if(tabEntity.getTab_type().equals("PXGR")){
                        startActivity(new Intent(getActivity(), PersonActivity.class));
                    }else if(tabEntity.getTab_type().equals("PXJG")){
                        startActivity(new Intent(getActivity(), TrainOrganizationListActivity.class));
                    }else if(tabEntity.getTab_type().equals("PXWD")){
                        startActivity(new Intent(getActivity(), TrainDocumentsActivity.class));
                    }else {
                        ToastUtils.showShortToast("暂未开发...");
                    }
                }
            }
        });

        //测量top高度
        test = (PullScrollView) view.findViewById(R.id.test);

        test.setOnRefreshListener(new PullScrollView.onRefreshListener() {
            @Override
            public void refresh() {
                // After 500 ms the reload is started and the refresh indicator stops at once. The
                // request is asynchronous, so the indicator does not wait for the response; a
                // success toast appears later because of mode "2".
                handler.postDelayed(new Runnable() {
                    public void run() {
                        getSubmit("2");
                        test.stopRefresh();
                    }
                }, 500);
            }
        });

        // A zero-size UNSPECIFIED spec lets rl_height measure to its natural content height before
        // layout, which is the value handed to test.setHeight.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rl_height = (RelativeLayout) view.findViewById(R.id.rl_height);
        rl_height.measure(w, h);
        int height =rl_height.getMeasuredHeight();
        test.setHeight(height);
    }

    /**
     * Registers the shared listener on the four "more" links, whose ids are handled by its switch.
     */
    protected void initEvents() {
        tv_videomore.setOnClickListener(listener);
        tv_trainmore.setOnClickListener(listener);
        tv_personmore.setOnClickListener(listener);
        tv_jigoumore.setOnClickListener(listener);

    }

    /**
     * Requests mode "0" only when SystemTool reports a network; otherwise it shows a "check the
     * network" toast and sends nothing.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {
          getSubmit("0");
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first show after onCreateView, so returning from a
        // detail screen refetches the page.
        getSubmit("1");
    }

    /**
     * ss tags why the load ran: "0" initial, "1" resume, "2" pull-to-refresh; only "2" changes
     * behavior, by adding a success toast.
     */
    private void getSubmit(final String ss){
        RequestParams params = new RequestParams();
        // A zero expiry keeps the GET from being answered out of the HTTP cache, so repeated
        // resumes see fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/pxhomeImg.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The callback can arrive after the fragment is detached; returning early avoids
                // using a null Activity for toasts, Glide or resources.
                if (getActivity() == null) {
                    return;
                }
                String s = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // code is compared as a string. Any value other than "200" is expected to
                    // carry a data object whose error field is shown as a toast.
                    if (code.equals("200")) {
                        // Clearing all four lists first means a section missing from the response
                        // ends up empty instead of keeping items from the previous load; the
                        // banner is the exception, guarded by type.
                        videoEntityList.clear();
                        lectureEntitylist.clear();
                        personalEntitylist.clear();
                        tabEntities.clear();

                        HomeEnty homeEnty = JsonUtil.fromJson(s, HomeEnty.class);
                        if(homeEnty.getData().getVideo()!=null&&homeEnty.getData().getVideo().size()>0){
                            videoEntityList.addAll(homeEnty.getData().getVideo());
                        }
                        // Notified even when no videos arrived, so the grid drops to zero cells.
                        adapter.notifyDataSetChanged();
                        if(homeEnty.getData().getLecture()!=null&&homeEnty.getData().getLecture().size()>0){
                            lectureEntitylist.addAll(homeEnty.getData().getLecture());
                        }
                        listAdapter.notifyDataSetChanged();
                        // No adapter is notified for lecturers; personList at the end rebuilds
                        // their views from this list.
                        if(homeEnty.getData().getPersonal()!=null&&homeEnty.getData().getPersonal().size()>0){
                            personalEntitylist.addAll(homeEnty.getData().getPersonal());
                        }
                        // With a non-empty image list and type "0" the banner is set and type
                        // becomes "1"; later loads skip this branch even if the images changed.
                        if(homeEnty.getData().getImg()!=null&&homeEnty.getData().getImg().size()>0&&type.equals("0")){
                            lanner.setLannerBeanList(homeEnty.getData().getImg(),"");
                            type="1";
                        }
                        if(homeEnty.getData().getTab()!=null&&homeEnty.getData().getTab().size()>0){
                            tabEntities.addAll(homeEnty.getData().getTab());
                        }
                        adapter1.notifyDataSetChanged();
                        // Only the first organization is used, and each field is applied only when
                        // non-empty, so a missing name keeps the previous caption text.
                        if(homeEnty.getData().getOrganization()!=null&&homeEnty.getData().getOrganization().size()>0){
                            if(homeEnty.getData().getOrganization().get(0).getImg_url()!=null&&homeEnty.getData().getOrganization().get(0).getImg_url().length()>0){
                                Glide.with(getActivity()).load(homeEnty.getData().getOrganization().get(0).getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(img_bottom);
                            }
                            if(homeEnty.getData().getOrganization().get(0).getName()!=null&&homeEnty.getData().getOrganization().get(0).getName().length()>0){
                                tv_bottom.setText(homeEnty.getData().getOrganization().get(0).getName());
                            }
                            if(homeEnty.getData().getOrganization().get(0).getId()!=null&&homeEnty.getData().getOrganization().get(0).getId().length()>0){
                                JgId= homeEnty.getData().getOrganization().get(0).getId();
                            }
                        }
                        if(ss.equals("2")){
                            ToastUtils.showShortToast("刷新成功");
                        }
                        // Called last so that the lecturer row is rebuilt from the freshly filled
                        // personalEntitylist.
                        personList();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String str = jsonObject1.getString("error");
                        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (e != null && e.getMessage() != null && e.getMessage().toString() != null && e.getMessage().toString().length() > 0) {
                        Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //讲师
    public void personList() {
        // Removing the old cells first keeps repeated loads from appending duplicate lecturers.
        ll_list.removeAllViews();
        for (int i = 0; i <personalEntitylist.size(); i++) {
            // The layout is inflated without a parent; only its inner LinearLayout is added to
            // ll_list below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.homeview_teacher, null);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);

            ImageView imageView = (ImageView) view.findViewById(R.id.img_head);
            if (personalEntitylist.get(i).getImg_url()!=null) {
                Glide.with(getActivity()).load(personalEntitylist.get(i).getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(imageView);
            } else {
                Glide.with(getActivity()).load(R.mipmap.yry_zhanweitu).into(imageView);
            }
            // A square of ScreenWidth / 4, using integer division, so 1080 px gives 270 px.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenWidth / 4, ScreenWidth / 4);
            imageView.setLayoutParams(params1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setGravity(Gravity.CENTER);
            // Adds a fixed 15 px gap between the image and the name.
            textView.setPadding(0,15,0,0);
            textView.setMaxLines(1);
            textView.setTextColor(getResources().getColor(R.color.main_font));
            if(personalEntitylist.get(i).getName()!=null){
                textView.setText(personalEntitylist.get(i).getName());
            }
            // ScreenWidth / 4.2 is truncated to an int, so 1080 px gives 257 px, slightly narrower
            // than the image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(ScreenWidth / 4.2), LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);

            // The loop index stored here is what clickListener parses back to find the lecturer.
            ll.setTag(i);
            ll_list.addView(ll);
            ll.setOnClickListener(clickListener);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag string is parsed to an int and used as an index into personalEntitylist.
            // personList is rerun after every refill, so the index matches the list as it stands.
            startActivity(new Intent(getActivity(), LecturerDetailActivity.class).putExtra("personalId",personalEntitylist.get(Integer.parseInt(v.getTag().toString())).getId()));
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        // Returning false tells the Handler that the message was not consumed, so the Handler's
        // own handleMessage is called next.
        return false;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids not listed fall into default and do
            // nothing.
            switch (v.getId()) {
                case R.id.ll_back:
                    getActivity().finish();
                    break;
                case R.id.tv_videomore:
                    startActivity(new Intent(getActivity(), AllVideoActivity.class));
                    break;
                case R.id.tv_trainmore:
                    startActivity(new Intent(getActivity(), AllChairActivity.class));
                    break;
                case R.id.tv_personmore:
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                    break;
                case R.id.tv_jigoumore:
                    startActivity(new Intent(getActivity(), TrainOrganizationListActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Backs the video grid from the shared video list, showing at most four entries.
     */
    class GridAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        Context context;
        List<HomeEnty.DataEntity.VideoEntity> videoEntityList;

        public GridAdapter(Context context, List<HomeEnty.DataEntity.VideoEntity> videoEntityList) {
            inflater = LayoutInflater.from(context);
            this.videoEntityList=videoEntityList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Caps the cell count at four: seven videos give 4 cells, two give 2, and none gives
            // 0.
            return videoEntityList.size()<=4?videoEntityList.size():4;
        }

        @Override
        public Object getItem(int position) {
            return videoEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            private ImageView img_head;
            private TextView tv_name,tv_num,tv_title;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Holder pattern: child views are looked up once per inflated cell and reused through
            // the tag when the grid recycles a view.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_homegrid, null);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The alpha is reapplied on every bind, to recycled views as well as new ones.
            holder.tv_title.getBackground().setAlpha(100);

            // Text fields are set only from non-empty strings; an empty title, name or count
            // leaves that view's existing text unchanged.
            if(videoEntityList!=null&&videoEntityList.size()>0){

                HomeEnty.DataEntity.VideoEntity videoEntity = videoEntityList.get(position);
                if(videoEntity!=null){
                    if(videoEntity.getTitle()!=null&&videoEntity.getTitle().length()>0){
                        holder.tv_title.setText(videoEntity.getTitle());
                    }
                    if(videoEntity.getOrganizationName()!=null&&videoEntity.getOrganizationName().length()>0){
                        holder.tv_name.setText(videoEntity.getOrganizationName());
                    }
                    if(videoEntity.getBrowse()!=null&&videoEntity.getBrowse().length()>0){
                        holder.tv_num.setText(videoEntity.getBrowse());
                    }
                    // An empty image URL loads only the placeholder resource.
                    if(videoEntity.getImg()!=null&&videoEntity.getImg().length()>0){
                        Glide.with(context).load(videoEntity.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }else{
                        Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }
                }
            }
            // A fresh listener is attached on each bind so that the captured position matches the
            // item now shown. It reads the list at click time to get the video id.
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),VideoPlayActivity.class).putExtra("id",videoEntityList.get(position).getId()));
                }
            });

            return convertView;
        }
    }

    /**
     * Backs the tab grid from the shared tab list; unlike the video grid it has no cap on the
     * number of cells.
     */
    class GridAdapter1 extends BaseAdapter {
        public LayoutInflater inflater;
        Context context;
        List<HomeEnty.DataEntity.TabEntity> tabEntities;

        public GridAdapter1(Context context, List<HomeEnty.DataEntity.TabEntity> tabEntities) {
            inflater = LayoutInflater.from(context);
            this.tabEntities=tabEntities;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return tabEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            private ImageView img_head;
            private TextView tv_name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_homegrid1, null);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Only non-empty names are written; a null entry leaves the cell as it was.
            if(tabEntities!=null&&tabEntities.size()>0){

                HomeEnty.DataEntity.TabEntity tabEntity = tabEntities.get(position);
                if(tabEntity!=null){
                    if(tabEntity.getName()!=null&&tabEntity.getName().length()>0){
                        holder.tv_name.setText(tabEntity.getName());
                    }

                    // A non-empty path loads the icon with the placeholder shown meanwhile; an
                    // empty or null path shows only the placeholder.
                    if(tabEntity.getPath()!=null&&tabEntity.getPath().length()>0){
                        Glide.with(context).load(tabEntity.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }else{
                        Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }
                }
            }

            return convertView;
        }
    }

}
