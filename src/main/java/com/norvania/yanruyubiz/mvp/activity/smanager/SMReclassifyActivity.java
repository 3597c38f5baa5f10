/*
 * Lists the submenu entries of one classify item, received as JSON in the launching intent, under
 * that item's name, and hands a matching activity class to gotoActivity when an entry is tapped.
 * onCreate parses the "json" extra into bmClassify, sets the title, and builds the list from the
 * submenu through a CommonAdapter wrapped in an EmptyWrapper. itemClickListener finds the tapped
 * entry by position in that submenu and maps its code to one target class. A tap is dropped
 * whenever isFastDoubleClick(1000) returns true, and the back area finishes the activity.
 */
package com.norvania.yanruyubiz.mvp.activity.smanager;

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
import com.norvania.yanruyubiz.activity.StoreManager.StaffManageActivity;
import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.PackageSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.ProjectSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EmployeeResultActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EmployeeResultListActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EverydayResultActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.PackageCardActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.PayCardActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StaffManagementActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreItemRankingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreTargetActivity;
import com.norvania.yanruyubiz.mvp.adapter.boss.ReclassifyAdapter;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.recyclerview.FullyLinearLayoutManager;
import com.norvania.yanruyubiz.view.recyclerview.MyItemDecoration;
import com.norvania.yanruyubiz.view.recyclerview.adapter.CommonAdapter;
import com.norvania.yanruyubiz.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.norvania.yanruyubiz.view.recyclerview.base.ViewHolder;
import com.norvania.yanruyubiz.view.recyclerview.wrapper.EmptyWrapper;

public class SMReclassifyActivity extends MvpActivity {
    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.rv_sort)
    RecyclerView rvSort;
    private CommonAdapter<BMClassify> mAdapter;
    /**
     * Wraps mAdapter and is the adapter actually set on the RecyclerView, with view_empty as its
     * empty view.
     */
    private EmptyWrapper mEmptyWrapper;
    ReclassifyAdapter reclassifyAdapter;
    /**
     * Set once in onCreate from the intent; the title, the list rows and the click lookups all
     * read it.
     */
    BMClassify bmClassify;

    /**
     * Returns a plain BasePresenter; nothing in this class calls a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {

        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reclassify);
        ButterKnife.bind(this);
        /*
        获取分类界面传过来的数据。
         */
        Bundle b = new Bundle();
        // getExtras replaces the empty Bundle just created, so the intent must carry extras
        // holding a "json" string to parse.
        b = this.getIntent().getExtras();
        String json = b.getString("json");
        bmClassify= JsonUtil.fromJson(json,BMClassify.class);
        // The title is set only for a parsed item with a non-empty name; otherwise the layout's
        // own title text stays.
        if (bmClassify!=null){
            if (!TextUtils.isEmpty(bmClassify.getName())){
                txtTitle.setText(bmClassify.getName());
            }
        }
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        rvSort.setLayoutManager(layoutManager);
        MyItemDecoration decoration = new MyItemDecoration();
        decoration.setSize(16);
        rvSort.addItemDecoration(decoration);
        rvSort.setItemAnimator(new DefaultItemAnimator());
        // Rows are the parsed item's submenu entries in list order, which is the order onItemClick
        // indexes by position.
        mAdapter = new CommonAdapter<BMClassify>(this, R.layout.adapter_reclassify, bmClassify.getSubmenu()) {
            @Override
            protected void convert(ViewHolder holder, BMClassify bmClassify, int position) {
                if (bmClassify!=null){
                    if (!TextUtils.isEmpty(bmClassify.getName())){
                        holder.setText(R.id.txt_sort_name,bmClassify.getName());
                    }
                    if (!TextUtils.isEmpty(bmClassify.getName())){
                        holder.setText(R.id.txt_sort_content,bmClassify.getDescription());
                    }
                    if (!TextUtils.isEmpty(bmClassify.getIconURL())){
                        holder.setImageGlide(R.id.img_sort,bmClassify.getIconURL());
                    }
                }
            }
        };
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        // Inflating with rvSort as parent but attach set to false gives the empty view list layout
        // params without adding it to rvSort.
        mEmptyWrapper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, rvSort, false));
        rvSort.setAdapter(mEmptyWrapper);
        mAdapter.setOnItemClickListener(itemClickListener);

    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when it is set on
     * mAdapter; it reads bmClassify only at tap time, after parsing.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            // The null and size checks run first, so get(position) is reached only on a non-empty
            // submenu, and a null entry at that position is ignored.
            if (bmClassify!=null&&bmClassify.getSubmenu().size()>0&&bmClassify.getSubmenu().get(position)!=null){
                // Putting the literal first means an entry with a null code matches no branch
                // rather than throwing.
                if ("CZKCZ".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  储值卡充值
                    // Only a tap for which isFastDoubleClick(1000) returns false reaches
                    // gotoActivity; the same guard wraps every branch below.
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, PayCardActivity.class);
                    }

                } else if ("TCKCZ".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  套餐卡充值
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, PackageCardActivity.class);
                    }

                } else if ("PBGL".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  排班管理
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        // PBGL goes to StaffManageActivity from the activity.StoreManager package,
                        // unlike YGGL below, which uses StaffManagementActivity from smanager.H5.
                        gotoActivity(SMReclassifyActivity.this, StaffManageActivity.class);

                    }

                } else if ("YGGL".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  员工管理
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, StaffManagementActivity.class);
                    }

                } else if ("MDGL".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  门店管理
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, StoreSettingActivity.class);
                    }

                } else if ("XMGL".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  项目管理
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        // ProjectSettingActivity here and PackageSettingActivity below come from
                        // the H5Public package; every other target except StaffManageActivity
                        // comes from smanager.H5.
                        gotoActivity(SMReclassifyActivity.this, ProjectSettingActivity.class);
                    }

                } else if ("TCKGL".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  套餐卡管理
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, PackageSettingActivity.class);
                    }
                } else if ("MRYJ".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  每日业绩
                    // For example, an entry with code "MRYJ" fails the seven checks above and
                    // lands here, passing EverydayResultActivity to gotoActivity.
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, EverydayResultActivity.class);
                    }

                } else if ("YGYJPH".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  员工业绩排行
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, EmployeeResultListActivity.class);
                    }
                } else if ("MBJD".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  目标进度
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, StoreTargetActivity.class);
                    }

                } else if ("YGMBJD".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  员工目标进度
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, EmployeeResultActivity.class);
                    }

                } else if ("XMPH".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  项目排行
                    // There is no final else, so a code other than these twelve, or a null code,
                    // leaves the tap with no effect.
                    if (!ButtonUtils.isFastDoubleClick(1000)) {
                        gotoActivity(SMReclassifyActivity.this, StoreItemRankingActivity.class);
                    }
                }
            }

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
