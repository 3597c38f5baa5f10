/*
 * Shows a popup with two tabs for picking salon projects. On the first tab, existing projects load
 * page by page from the server into a list that grows as the user scrolls to the bottom, and each
 * one is ticked through the adapter's callback. The second tab reloads a row of categories; only
 * one of them can be ticked at a time, and it is paired with a typed project name. The select
 * button gathers the ticked projects and category, checks that enough was chosen, and passes the
 * result to the ProjectListener before closing. Callers must set the listener and call getProjects
 * with a store id to fill the first tab.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.ProjectAdapter;
import com.norvania.yanruyubiz.entiy.StoreManager.ClassEntiy;
import com.norvania.yanruyubiz.entiy.StoreManager.Project;
import com.norvania.yanruyubiz.listener.OnProjectListener;
import com.norvania.yanruyubiz.listener.ProjectListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDialog extends PopupWindow {
    private View conentView;
    private RadioButton rbHave;
    private RadioButton rbAdd;
    private MScrollView msPproject;
    private MListView mlPproject;
    private LinearLayout llHave;
    private LinearLayout llAdd;
    private Button btnSelect;
    private Activity mcontext;
    private EditText edtNew;
    private CheckBox cbShow;
    private View rootView;
    private LinearLayout llClass;
    private HorizontalScrollView hsScrooll;
    private List<String> times;
    /**
     * Screen height and width in pixels, read in the constructor and used to size the popup.
     */
    int h;
    int w;
    boolean top = false;
    /**
     * Arms the next scroll-to-bottom load. It starts false and is set only after a page with items
     * arrives, or after a failed load is rolled back, so scrolling cannot fire overlapping
     * requests.
     */
    boolean bottom = false;
    int pc;
    /**
     * Zero-based page index sent with each project request. onBottom moves it forward and
     * onFailure moves it back.
     */
    int pageNum = 0;
    int pageSize = 10;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Backing list of the project adapter; every page that is loaded is appended here, and the
     * adapter's tick callbacks index into it.
     */
    private List<Project.DataBean.ListBean> been = new ArrayList<>();
    /**
     * Items of the most recent page only. They are copied into been by setProject.
     */
    private List<Project.DataBean.ListBean> listBeen = new ArrayList<>();
    /**
     * Rebuilt on each select click with the ticked entries of been; this is the list handed to the
     * listener.
     */
    private List<Project.DataBean.ListBean> Been = new ArrayList<>();
    /**
     * All categories from the last category load, holding each one's ticked flag; cEntiys receives
     * the ticked ones on select.
     */
    private List<ClassEntiy> classEntiys = new ArrayList<>();
    private List<ClassEntiy> cEntiys = new ArrayList<>();
    ProjectAdapter projectAdapter;
    Project.DataBean dataBean;
    String StoreId;
    ProjectListener projectListener;
    OnClassListener onClass;

    public void setProjectListener(ProjectListener projectListener) {
        this.projectListener = projectListener;
    }

    public ProjectDialog(Activity context) {
        mcontext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.dialog_project, null);
        initView();
        initEvents();
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);

        // Takes four fifths of the width and two thirds of the height, e.g. 864 x 1280 on a 1080 x
        // 1920 screen.
        setWidth(w * 4 / 5);
        setHeight(h * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background lets outside touches dismiss the popup, with a translucent dark
        // fill.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    private void initView() {
        rbHave = (RadioButton) conentView.findViewById(R.id.rb_have);
        rbAdd = (RadioButton) conentView.findViewById(R.id.rb_add);
        btnSelect = (Button) conentView.findViewById(R.id.btn_select);
        msPproject = (MScrollView) conentView.findViewById(R.id.ms_project);
        mlPproject = (MListView) conentView.findViewById(R.id.ml_project);
        llHave = (LinearLayout) conentView.findViewById(R.id.ll_have);
        llClass = (LinearLayout) conentView.findViewById(R.id.ll_class);
        hsScrooll = (HorizontalScrollView) conentView.findViewById(R.id.hs_scrooll);
        edtNew = (EditText) conentView.findViewById(R.id.edt_new);
        llAdd = (LinearLayout) conentView.findViewById(R.id.ll_add);
        cbShow = (CheckBox) conentView.findViewById(R.id.cb_show);
        // The adapter keeps a reference to been rather than a snapshot, so later addAll calls only
        // need notifyDataSetChanged to appear.
        projectAdapter = new ProjectAdapter(mcontext, been);
        mlPproject.setAdapter(projectAdapter);
        projectAdapter.setProjectListener(Projectlistener);

    }

    /**
     * Receives tick changes from list rows: tag is the row's position in been and view is its
     * CheckBox, so the item's selected flag follows the box.
     */
    OnProjectListener Projectlistener = new OnProjectListener() {

        @Override
        public void confirm(int tag, String data, View view) {
            if ("have".equals(data)) {
                CheckBox cbox = (CheckBox) view;
                been.get(tag).setIsselect(cbox.isChecked());
                projectAdapter.notifyDataSetChanged();
            }

        }

    };


    private void initEvents() {
        rbHave.setOnClickListener(listener);
        rbAdd.setOnClickListener(listener);
        btnSelect.setOnClickListener(listener);
        msPproject.setOnBorderListener(new MScrollView.OnBorderListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // Only runs once the previous page has arrived. It clears the last page and
                // requests the next one for the same store id saved by getProjects. If a page
                // comes back empty, bottom stays false and paging stops.
                if (bottom) {
                    if (listBeen != null && listBeen.size() > 0) {
                        listBeen.clear();
                    }
                    bottom = false;
                    pageNum++;
                    getProjects(StoreId);
                }
            }

        });


    }


    View.OnClickListener listener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_have:
                    llHave.setVisibility(View.VISIBLE);
                    llAdd.setVisibility(View.GONE);
                    // Resets both tabs to their unselected colours before the tapped one is
                    // highlighted.
                    changecolor();
                    rbHave.setBackgroundColor(mcontext.getResources().getColor(R.color.home_title));
                    rbHave.setTextColor(mcontext.getResources().getColor(R.color.white));
                    projectAdapter.notifyDataSetChanged();
                    break;
                case R.id.rb_add:
                    llHave.setVisibility(View.GONE);
                    llAdd.setVisibility(View.VISIBLE);
                    changecolor();
                    rbAdd.setBackgroundColor(mcontext.getResources().getColor(R.color.home_title));
                    rbAdd.setTextColor(mcontext.getResources().getColor(R.color.white));
                    // Opening this tab always discards earlier categories and any ticked one, then
                    // fetches them again, because getClassList appends to the list.
                    if (classEntiys != null && classEntiys.size() > 0) {
                        classEntiys.clear();
                    }
                    getClassList();
                    break;
                case R.id.btn_select:
                    String name;
                    // Collect the current selection afresh on every click
                    Been.clear();
                    cEntiys.clear();
                    /*已有的项目*/
                    Iterator<Project.DataBean.ListBean> iterator = been.iterator();
                    while (iterator.hasNext()) {
                        Project.DataBean.ListBean lBean = iterator.next();
                        if (lBean.isselect()) {
                            Been.add(lBean);
                        }
                    }
                    Iterator<ClassEntiy> entiys = classEntiys.iterator();
                    while (entiys.hasNext()) {
                        ClassEntiy entiy = entiys.next();
                        if (entiy.isclass()) {
                            cEntiys.add(entiy);
                        }
                    }
                    name = edtNew.getText().toString();
                    // Status is "0" when the show box is ticked and "1" otherwise.
                    String status = "1";
                    if (cbShow.isChecked()) {
                        status = "0";
                    } else {
                        status = "1";
                    }
                    // Confirms when a category is ticked and a name is typed, or when no category
                    // is ticked but at least one project is. A ticked category with an empty name,
                    // or nothing ticked at all, shows a toast instead, and the popup stays open.
                    if ((cEntiys != null && cEntiys.size() > 0) || (Been != null && Been.size() > 0)) {
                        if (cEntiys != null && cEntiys.size() > 0) {
                            if (!TextUtils.isEmpty(name)) {
                                projectListener.confirm(Been, cEntiys, name, status);
                                dismiss();
                            } else {
                                Toast.makeText(mcontext, "请输入项目名称", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (Been != null && Been.size() > 0) {
                                projectListener.confirm(Been, cEntiys, name, status);
                                dismiss();
                            } else {
                                Toast.makeText(mcontext, "请选择项目或添加项目", Toast.LENGTH_SHORT).show();
                            }

                        }


                    } else {
                        Toast.makeText(mcontext, "请选择项目或添加项目", Toast.LENGTH_SHORT).show();
                    }


                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Requests one page of projects for the store using the current pageNum and pageSize. The
     * callback adds the page to the list; a non-200 code shows the server's error text, and a JSON
     * error is printed and ignored, leaving the list unchanged.
     */
    public void getProjects(String storeId) {
        this.StoreId = storeId;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("storeId", StoreId);
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon-api.example:8999/web/item_list.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        String data = object.getString("data");
                        dataBean = JsonUtil.fromJson(data, Project.DataBean.class);
                        if (dataBean != null) {
                            if (dataBean.getList() != null && dataBean.getList().size() > 0) {
                                // This is assigned only for a non-empty page; otherwise listBeen
                                // keeps the empty state it was cleared to in onBottom, so
                                // setProject adds nothing.
                                listBeen = dataBean.getList();
                            }
                        }
                        setProject();
                    } else {
                        String data = object.getString("data");
                        JSONObject map = new JSONObject(data);
                        String d = map.getString("error");
                        Toast.makeText(mcontext, d, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Steps the page back and re-arms paging, so the next scroll retries the same
                // page. For example, if page 2 fails, pageNum goes back to 1 and the next onBottom
                // asks for 2 again. A failed first page stays at 0 and does not re-arm.
                if (pageNum > 0) {
                    pageNum--;
                    bottom = true;
                }
                Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the latest page to the displayed list. Paging is re-armed only when that page had
     * items.
     */
    public void setProject() {
        if (listBeen != null && listBeen.size() > 0) {
            been.addAll(listBeen);
            top = true;
            bottom = true;
        }
        projectAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches every category and appends each entry of data.list to classEntiys, then draws the
     * row. Callers clear the list first. Failures are silently ignored.
     */
    public void getClassList() {
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon-api.example:8999/web/booking/findItemCategory.do", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        String data = object.getString("data");
                        JSONObject map = new JSONObject(data);
                        String map1 = map.getString("list");
                        JSONArray object1 = new JSONArray(map1);
                        for (int i = 0; i < object1.length(); i++) {
                            ClassEntiy entiy = JsonUtil.fromJson(object1.getString(i), ClassEntiy.class);
                            classEntiys.add(entiy);
                        }
                        setNewData();
                    } else {
                        String data = object.getString("data");
                        JSONObject map = new JSONObject(data);
                        String d = map.getString("error");
                        Toast.makeText(mcontext, d, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    public void setNewData() {
        if (classEntiys != null && classEntiys.size() > 0) {
            AddView(classEntiys);

        }

    }

    /**
     * Rebuilds the category row from scratch, one inflated item per entry, showing its name, its
     * icon or a placeholder, and a box mirroring its ticked flag. The parameter shadows the
     * cEntiys field, and the click handler works on classEntiys, so callers pass classEntiys.
     */
    public void AddView(final List<ClassEntiy> cEntiys) {
        llClass.removeAllViews();
        for (int i = 0; i < cEntiys.size(); i++) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.layout_class, null);
            ImageView imgProject = (ImageView) view.findViewById(R.id.img_project);
            final CheckBox cbClass = (CheckBox) view.findViewById(R.id.cb_class);
            TextView txtProject = (TextView) view.findViewById(R.id.txt_project);
            ClassEntiy classEntiy = cEntiys.get(i);
            if (classEntiy != null) {
                if (!TextUtils.isEmpty(classEntiy.getName())) {
                    txtProject.setText(classEntiy.getName());
                } else {
                    txtProject.setText("");
                }
                if (!TextUtils.isEmpty(classEntiy.getIcon())) {
                    Glide.with(mcontext).load(classEntiy.getIcon()).placeholder(R.mipmap.yry_zhanweitu)
                            .into(imgProject);
                } else {
                    Glide.with(mcontext).load(R.mipmap.yry_zhanweitu).into(imgProject);
                }
                if (classEntiy.isclass()) {
                    cbClass.setChecked(true);
                } else {
                    cbClass.setChecked(false);
                }
                // The tag holds the entry's index so the shared click handler knows which entry
                // was tapped.
                cbClass.setTag(i);
                cbClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every flag, then sets only the tapped entry to the box's new
                        // state, so at most one category is ticked. Tapping a ticked one again
                        // unticks it. The row is then redrawn to show the change.
                        Iterator<ClassEntiy> classEntiyIterator = classEntiys.iterator();
                        while (classEntiyIterator.hasNext()) {
                            ClassEntiy entiy = classEntiyIterator.next();
                            entiy.setIsclass(false);

                        }
                        int p = (Integer) v.getTag();
                        classEntiys.get(p).setIsclass(cbClass.isChecked());
                        AddView(classEntiys);
                    }
                });
                llClass.addView(view);
            }
        }

    }

    public interface OnClassListener {
        void onClass(int position, View view);

    }

    public void setOnClass(OnClassListener onClass) {
        this.onClass = onClass;
    }

    /**
     * Puts both tab buttons back to white with the normal font colour; callers then highlight the
     * active one.
     */
    public void changecolor() {
        rbHave.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        rbHave.setTextColor(mcontext.getResources().getColor(R.color.main_font));
        rbAdd.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        rbAdd.setTextColor(mcontext.getResources().getColor(R.color.main_font));
    }
}
