/*
 * Full-screen popup that lists a store's projects and packages, lets the user tick rows, and
 * submits the ticked ids for one live session. The constructor takes the store id, live id and
 * live number from AboutMe, wires the views and listeners, then loads page 0 of projects. Tab taps
 * and scroll-to-bottom events call getProject. Its callback replaces or extends projects or
 * packages, depending on the type passed in, and then re-applies ticks. The sure button joins the
 * ticked ids from both lists and passes them to sendSure, which closes the popup on code 200.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.PackageAdapter;
import com.norvania.yanruyubiz.ago.adapter.Live.ProjectAdapter;
import com.norvania.yanruyubiz.ago.entity.Live.AboutMe;
import com.norvania.yanruyubiz.ago.entity.Live.Project;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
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

/**
 * 选择项目弹出框
 */
public class ProjectDialog extends PopupWindow {
    private Activity mcontext;
    private View contentview;
    private TextView tv_single;
    private TextView tv_single1;
    private TextView tv_package;
    private TextView tv_package1;
    private TextView tv_sure;

    private MListView ml_project;
    private MScrollView ms_project;
    private MListView ml_project1;
    private MScrollView ms_project1;
    int w;
    int h;
    RelativeLayout rl_bg;

    //当前页数以及数量
    int pageNum = 0;
    /**
     * Sent as pageSize with every list request. The pageNum counter above is shared by both tabs:
     * a tab switch resets it to 0, and each bottom-scroll load adds one.
     */
    int pageSize = 10;

    //有更多的数据
    boolean top = false;
    /**
     * bottom and bottom2 gate next-page loads for the project and package lists. Each is cleared
     * before a load starts and set again when a page arrives or a load past page 0 fails. This
     * stops one bottom event from firing a second request while the first is still in flight.
     */
    boolean bottom = false;
    boolean bottom2 = false;

    HttpUtils utils = new HttpUtils();

    //项目
    ProjectAdapter projectadapter;
    /**
     * Backing list shared with projectadapter. getProject changes it in place and then notifies
     * the adapter, so it must not be swapped for a new list object.
     */
    List<Project.itemlist> projects = new ArrayList<>();
    //套餐
    PackageAdapter packageadapter;
    /**
     * Backing list for packageadapter, which is only created when the package tab is tapped.
     */
    List<Project.packlist> packages = new ArrayList<>();

    /**
     * "0" selects the project list and "1" the package list. It is overwritten before each load.
     */
    String type = "0";

    private EmptyLayout view_empty;
    String projectids = "";
    String packageids = "";
    String Storeid;
    String zhiboid;
    String livenumber;
    //已选择的项目
    String[] id=null;

    /**
     * initView must run before initEvents and initData, because both use the views and
     * projectadapter that it creates. initData may start a request whose callback notifies that
     * adapter.
     */
    public ProjectDialog(Activity context, AboutMe me) {
        this.mcontext = context;
        this.Storeid = me.getStoreId();
        this.zhiboid = me.getId();
        this.livenumber = me.getLiveNumber();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentview = layoutInflater.inflate(R.layout.dialog_zhiboproject, null);
        initView();
        initEvents();
        initData();
        setContentView(contentview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        rl_bg = (RelativeLayout) contentview.findViewById(R.id.rl_bg);
        // Alpha runs from 0 to 255. The panel stays fully opaque, while the overlay view is drawn
        // at 106 (about 42%) and dismisses the popup through listener when tapped.
        rl_bg.getBackground().setAlpha(255);
        View view = contentview.findViewById(R.id.view);
        view.getBackground().setAlpha(106);
        view.setOnClickListener(listener);
    }

    /**
     * Only the project list gets its adapter here. ml_project1 has no adapter until the package
     * tab is tapped.
     */
    private void initView() {
        tv_single = (TextView) contentview.findViewById(R.id.tv_single);
        tv_single1 = (TextView) contentview.findViewById(R.id.tv_single1);
        tv_package = (TextView) contentview.findViewById(R.id.tv_package);
        tv_package1 = (TextView) contentview.findViewById(R.id.tv_package1);
        tv_sure = (TextView) contentview.findViewById(R.id.tv_sure);

        ml_project = (MListView) contentview.findViewById(R.id.ml_project);
        ms_project = (MScrollView) contentview.findViewById(R.id.ms_project);

        ml_project1 = (MListView) contentview.findViewById(R.id.ml_project1);
        ms_project1 = (MScrollView) contentview.findViewById(R.id.ms_project1);
        view_empty = (EmptyLayout) contentview.findViewById(R.id.view_empty);

        projectadapter = new ProjectAdapter(mcontext, projects);
        ml_project.setAdapter(projectadapter);
    }

    private void initEvents() {
        tv_single.setOnClickListener(listener);
        tv_package.setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);
        // Reaching the bottom of the project scroll view loads the next page only when bottom is
        // set. Clearing it first blocks repeat loads until the response, or a failure past page 0,
        // sets it again.
        ms_project.setOnBorderListener(new MScrollView.OnBorderListener() {
            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {
                if (bottom) {
                    bottom = false;
                    pageNum++;
                    type = "0";
                    getProject(Storeid, type, pageNum);
                }
            }
        });

        // Same paging rule for the package list, guarded by bottom2 and requesting with type "1".
        ms_project1.setOnBorderListener(new MScrollView.OnBorderListener() {
            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {
                if (bottom2) {
                    bottom2 = false;
                    pageNum++;
                    type = "1";
                    getProject(Storeid, type, pageNum);
                }
            }
        });

        // Flips the tapped project's isLivePitch flag in the backing list and redraws. Ticks
        // survive later page loads because getProject restores them by item id.
        ml_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Project.itemlist project = (Project.itemlist) parent.getItemAtPosition(position);
                if (!project.isLivePitch()) {
                    projects.get(position).setLivePitch(true);
                } else if (project.isLivePitch()) {
                    projects.get(position).setLivePitch(false);
                }
                projectadapter.notifyDataSetChanged();
            }
        });

        // Flips the tapped package's tick in the packages list. Ticks survive later page loads
        // because getProject restores them by pack id.
        ml_project1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Project.packlist packlist = (Project.packlist) parent.getItemAtPosition(position);
                if (!packlist.isLivePitch()) {
                    packages.get(position).setLivePitch(true);
                } else if (packlist.isLivePitch()) {
                    packages.get(position).setLivePitch(false);
                }
                packageadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * With no network, the empty layout shows error type 1 and no request is made. Otherwise page
     * 0 of projects is loaded.
     */
    private void initData() {
        if (SystemTool.checkNet(mcontext)) {
            view_empty.isLoading();
            type = "0";
            pageNum = 0;
            getProject(Storeid, type, pageNum);
        } else {
            view_empty.setVisibility(View.VISIBLE);
            view_empty.setErrorType(1);
        }
    }

    /**
     * The parameters shadow the fields of the same names. Inside the callbacks, pageNum and type
     * are the values of this call, while ProjectDialog.this.pageNum is the shared counter.
     */
    public void getProject(String Storeid, final String type, final int pageNum) {
        view_empty.isLoading();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", Storeid);
        params.addQueryStringParameter("liveNumber", livenumber);

        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // A cache expiry of 0 makes each call reach the server instead of reusing a cached
        // response for the same query.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://app.example:8999/web/itemPackList.do?", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    // Any code other than "200" shows error type 3. A JSON error is only logged
                    // and leaves the loading state set at the start of this method.
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        // Parses data as an object only as a check. A non-object throws
                        // JSONException into the catch before either list is touched.
                        new JSONObject(data);
                        if ("0".equals(type)) {
                            //显示项目的view
                            ms_project.setVisibility(View.VISIBLE);
                            ms_project1.setVisibility(View.GONE);
                            Project project = JsonUtil.fromJson(data, Project.class);
                            // Page 0 replaces the list, and later pages append to it. Rows ticked
                            // before the reload stay ticked.
                            List<String> ticked = new ArrayList<>();
                            if (pageNum == 0) {
                                if (projects != null) {
                                    for (Project.itemlist p : projects) {
                                        if (p.isLivePitch()) {
                                            ticked.add(p.getItemId());
                                        }
                                    }
                                    projects.clear();
                                }
                            }
                            projects.addAll(project.getItemlist());
                            // Example: rows A and C are ticked and page 0 reloads A, B, C. ticked
                            // holds the ids of A and C, the list is rebuilt, and A and C come back
                            // ticked while B stays unticked.
                            for (Project.itemlist p : projects) {
                                if (ticked.contains(p.getItemId())) {
                                    p.setLivePitch(true);
                                }
                            }
                            // Also ticks every row whose item id appears in id, and does nothing
                            // when id is null. Ticks are only ever added here, never cleared.
                            for (int i = 0; i < projects.size(); i++) {
                                if (id == null) {
                                    //传过来的项目是null
                                } else {
                                    //传过来的项目不是null
                                    for (int j = 0; j < id.length; j++) {
                                        if (projects.get(i).getItemId().equals(id[j])) {
                                            //选中就 打勾
                                            projects.get(i).setLivePitch(true);
                                        }
                                    }
                                }
                            }
                            // Re-arms bottom-of-list paging for projects now that this page is in.
                            bottom = true;
                            projectadapter.notifyDataSetChanged();
                        } else if ("1".equals(type)) {
                            // Same flow as the project branch, keyed by pack id. packageadapter is
                            // set in the tv_package handler right after that request is sent, so
                            // it exists by the time this callback runs.
                            List<String> ticked = new ArrayList<>();
                            if (pageNum == 0) {
                                if (packages != null) {
                                    for (Project.packlist p : packages) {
                                        if (p.isLivePitch()) {
                                            ticked.add(p.getPackId());
                                        }
                                    }
                                    packages.clear();
                                }
                            }
                            ms_project.setVisibility(View.GONE);
                            ms_project1.setVisibility(View.VISIBLE);
                            Project project = JsonUtil.fromJson(data, Project.class);
                            packages.addAll(project.getPacklist());
                            for (Project.packlist p : packages) {
                                if (ticked.contains(p.getPackId())) {
                                    p.setLivePitch(true);
                                }
                            }
                            for (int i = 0; i < packages.size(); i++) {
                                if (id == null) {
                                    //传过来的项目是null
                                } else {
                                    //传过来的项目不是null
                                    for (int j = 0; j < id.length; j++) {
                                        if (packages.get(i).getPackId().equals(id[j])) {
                                            //选中就 打勾
                                            packages.get(i).setLivePitch(true);
                                        }
                                    }
                                }
                            }
                            bottom2 = true;
                            packageadapter.notifyDataSetChanged();
                        }
                        // Hides the empty layout once either branch has filled its list.
                        view_empty.setVisibility(View.GONE);
                    }else{
                        view_empty.setErrorType(3);
                        view_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolls back a failed next page. Example: page 2 fails, so the shared counter
                // drops back to 1 and the matching bottom flag is set, letting the next scroll
                // retry page 2. A failed page 0 only shows the toast.
                if (pageNum > 0) {
                    ProjectDialog.this.pageNum--;
                    if ("0".equals(type)) {
                        bottom = true;
                    } else {
                        bottom2 = true;
                    }
                }
                Toast.makeText(mcontext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the live id with the comma-joined item and package ids. The popup closes only on code
     * 200; a failure or any other code leaves it open with no message.
     */
    private void sendSure(String zhiboid, String ids, String packid) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveCheckId", zhiboid);
        params.addQueryStringParameter("itemIds", ids);
        params.addQueryStringParameter("packIds", packid);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://app.example:8999/web/saveItemPack.do?", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        dismiss();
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
     * Handles the sure button, the dim overlay and both tab headers.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    if (projectids != null || packageids != null) {
                        String ids="";
                        String packid="";
                        int num=0;
                        // Builds comma-separated id strings with no leading comma: ticked ids a
                        // and b give "a,b". num counts ticked rows across both lists.
                        for (int i = 0; i < projects.size(); i++) {
                            if (projects.get(i).isLivePitch()){
                                num+=1;
                                if (ids.equals("")){
                                    ids=projects.get(i).getItemId();
                                }else {
                                    ids=ids+","+projects.get(i).getItemId();
                                }
                            }
                        }
                        for (int y = 0; y < packages.size(); y++) {
                            if (packages.get(y).isLivePitch()){
                                num+=1;
                                if (packid.equals("")){
                                    packid=packages.get(y).getPackId();
                                }else{
                                    packid=packid+","+packages.get(y).getPackId();
                                }
                            }
                        }
                        // Example: 3 projects and 8 packages ticked give num 11, so the limit
                        // toast shows and nothing is sent. With 0 ticked, the user is asked to
                        // choose.
                        if (num>0&&num<=10){
                            sendSure(zhiboid,ids,packid);
                        }else if (num>10){
                            Toast.makeText(mcontext,"最多只能选择10条",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mcontext,"请选择项目或套餐",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.view:
                    dismiss();
                    break;
                // Switching tab recolours the headers through color, then reloads page 0 of that
                // list. The visible scroll view only changes when the response arrives.
                case R.id.tv_single:
                    color();
                    tv_single.setTextColor(mcontext.getResources().getColor(R.color.zhibo_red));
                    tv_single1.setBackgroundColor(mcontext.getResources().getColor(R.color.zhibo_red));
                    type = "0";
                    pageNum = 0;
                    getProject(Storeid, type, pageNum);
                    break;
                case R.id.tv_package:
                    color();
                    tv_package.setTextColor(mcontext.getResources().getColor(R.color.zhibo_red));
                    tv_package1.setBackgroundColor(mcontext.getResources().getColor(R.color.zhibo_red));
                    type = "1";
                    pageNum = 0;
                    getProject(Storeid, type, pageNum);
                    // Each tap sets a new PackageAdapter over the same packages list. The request
                    // above is asynchronous, so its callback notifies this adapter.
                    packageadapter = new PackageAdapter(mcontext, packages);
                    ml_project1.setAdapter(packageadapter);
                    break;
            }
        }
    };


    /**
     * Resets both tab headers to the unselected colours before the tapped one is highlighted.
     */
    private void color() {
        tv_single.setTextColor(mcontext.getResources().getColor(R.color.main_font));
        tv_single1.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        tv_package.setTextColor(mcontext.getResources().getColor(R.color.main_font));
        tv_package1.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
    }
}
