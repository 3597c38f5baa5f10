/*
 * Shows the second-level entries of one menu category for the boss role, and opens the screen that
 * matches a tapped entry. onCreate reads a JSON string stored under the key "json" in the
 * launching intent's extras and parses it into bmClassify. It then shows the category name as the
 * title and hands the category's submenu list to a CommonAdapter, which is wrapped in an
 * EmptyWrapper. The click listener looks up the tapped entry in that same submenu list by position
 * and chooses a target activity by the entry's code string.
 */
package com.norvania.yanruyubiz.mvp.activity.boss;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.PackageSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.ProjectSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.AimProgressActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.DailyperformanceActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.RegionalManagerActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAchievementActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAimActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffZiliaoManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StoreManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StoreProjectActivity;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.recyclerview.FullyLinearLayoutManager;
import com.norvania.yanruyubiz.view.recyclerview.MyItemDecoration;
import com.norvania.yanruyubiz.view.recyclerview.adapter.CommonAdapter;
import com.norvania.yanruyubiz.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.norvania.yanruyubiz.view.recyclerview.base.ViewHolder;
import com.norvania.yanruyubiz.view.recyclerview.wrapper.EmptyWrapper;

/**
 * description：老板进入的分类的二级数据
 */

public class BossReclassifyActivity extends MvpActivity {

    /**
     * 分类入口的文字说明
     */
    @Bind(R.id.txt_title)
    TextView txtTitle;

    /**
     * RecyclerView列表保存对应关系
     * <br>type：是功能项
     * <br>content：功能文字说明
     * <br>icon：功能图标
     */
    @Bind(R.id.rv_sort)
    RecyclerView rvSort;

    /**
     * RecyclerView列表的Adapter
     */
    private CommonAdapter<BMClassify> mAdapter;
    /**
     * 带有空列表的item包装
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * Category parsed from the intent. Its submenu list feeds the adapter, and the click listener
     * indexes the same list, so both see the entries in the same order.
     */
    BMClassify bmClassify;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reclassify);
        // Binding has to come after setContentView so the ids resolve, and before any use of
        // txtTitle or rvSort below.
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        // Extras of the launching intent; the "json" entry holds the serialized category.
        bundle = this.getIntent().getExtras();
        String json = bundle.getString("json");
        bmClassify = JsonUtil.fromJson(json, BMClassify.class);
        // The title is replaced only when the parsed name is non-empty; otherwise the layout's own
        // text stays.
        if (bmClassify != null && !TextUtils.isEmpty(bmClassify.getName())) {
            txtTitle.setText(bmClassify.getName());
        }
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        rvSort.setLayoutManager(layoutManager);
        MyItemDecoration myItemDecoration = new MyItemDecoration();
        myItemDecoration.setSize(16);
        rvSort.addItemDecoration(myItemDecoration);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        rvSort.setItemAnimator(animator);
        // Each row is inflated from adapter_reclassify and filled by convert from one submenu
        // entry; the row order follows the submenu list.
        mAdapter = new CommonAdapter<BMClassify>(
                BossReclassifyActivity.this, R.layout.adapter_reclassify,
                bmClassify.getSubmenu()) {

            @Override
            protected void convert(ViewHolder holder, BMClassify bmMenu,
                    int position) {
                // 给功能名称赋值
                if (bmMenu != null) {
                    // Each view is filled only when its source string is non-empty; otherwise the
                    // view is left as it is.
                    if (!TextUtils.isEmpty(bmMenu.getName())) {
                        holder.setText(R.id.txt_sort_name, bmMenu.getName());
                    }
                    // 给功能文字说明赋值
                    if (!TextUtils.isEmpty(bmMenu.getName())) {
                        holder.setText(R.id.txt_sort_content, bmMenu.getDescription());
                    }
                    // The icon is loaded from its URL through the holder's Glide helper, and only
                    // when a URL is present.
                    if (!TextUtils.isEmpty(bmMenu.getIconURL())) {
                        // 给功能图标赋值
                        holder.setImageGlide(R.id.img_sort, bmMenu.getIconURL());
                    }
                }
            }
        };

        // The RecyclerView holds the wrapper, not mAdapter, and view_empty is the wrapper's empty
        // view. Item clicks are still registered on the inner mAdapter.
        mEmptyWrapper = new EmptyWrapper<BMClassify>(mAdapter);
        // attachToRoot is false because a RecyclerView adds item views itself; rvSort is passed
        // only to supply layout params.
        mEmptyWrapper.setEmptyView(LayoutInflater.from(BossReclassifyActivity.this).inflate(R.layout.view_empty, rvSort, false));
        rvSort.setAdapter(mEmptyWrapper);
        // The listener field is set when the instance is constructed, before onCreate runs, so it
        // is not null here.
        mAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Maps each submenu code to a target activity, and codes not listed here do nothing. Every
     * matched branch first calls ButtonUtils.isFastDoubleClick(1000) and returns without
     * navigating when it reports true, which keeps rapid repeat taps from opening several screens.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The position indexes the submenu list directly, the same list given to the adapter,
            // so the list order and the row order must match.
            if (bmClassify != null && bmClassify.getSubmenu().size() > 0) {
                // Null entries are skipped without any action.
                if (bmClassify.getSubmenu().get(position) != null) {
                    // 员工资料管理
                    if ("YGZL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, StaffZiliaoManageActivity.class);
                    }
                    // 每日业绩
                    else if ("MRYJ".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, DailyperformanceActivity.class);
                    }
                    // 目标进度
                    else if ("MBJD".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, AimProgressActivity.class);
                    }
                    // 员工业绩排名
                    else if ("YGYJPM".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, StaffAchievementActivity.class);
                    }
                    // 员工目标进度
                    else if ("YGMBJD".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, StaffAimActivity.class);
                    }
                    // 项目排名
                    else if ("XMPM".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, StoreProjectActivity.class);
                    }
                    // 门店管理
                    else if ("MDGL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        // For MDGL the boss menu opens the StoreManageActivity from the boss.H5
                        // package.
                        gotoActivity(BossReclassifyActivity.this, StoreManageActivity.class);
                    }
                    // 项目管理
                    else if ("XMGL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        // ProjectSettingActivity and PackageSettingActivity come from the shared
                        // H5Public package, not the boss package.
                        gotoActivity(BossReclassifyActivity.this, ProjectSettingActivity.class);
                    }
                    // 套餐卡管理
                    else if ("TCKGL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        gotoActivity(BossReclassifyActivity.this, PackageSettingActivity.class);
                    } else if ("TJQYJL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        // 统计区域经理
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        // TJQYJL is handled in this boss menu only; the regional-manager menu has
                        // no branch for it.
                        gotoActivity(BossReclassifyActivity.this, RegionalManagerActivity.class);
                    } else if ("ZNXMPM".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                    } else if ("GKPM".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        // 顾客排名
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                    } else if ("MDPM".equals(bmClassify.getSubmenu().get(position).getCode())) {
                        // 门店排名
                        if (ButtonUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long presses unconsumed, since no long-press action is
            // defined.
            return false;
        }
    };

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        // Only ll_back is bound to this handler, so the switch has one case, which closes the
        // activity.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
