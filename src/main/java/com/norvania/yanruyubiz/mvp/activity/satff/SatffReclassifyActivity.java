/*
 * Shows the submenu entries of one classify item, received as JSON in the launching intent, as a
 * vertical list under that item's name. onCreate parses the "json" extra into bmClassify, sets the
 * title, and builds the list from the submenu through a CommonAdapter wrapped in an EmptyWrapper.
 * It then attaches itemClickListener to the inner adapter, and on a tap that listener looks the
 * entry up by position in bmClassify's submenu and branches on its code. The back area finishes
 * the activity.
 */
package com.norvania.yanruyubiz.mvp.activity.satff;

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
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.recyclerview.FullyLinearLayoutManager;
import com.norvania.yanruyubiz.view.recyclerview.MyItemDecoration;
import com.norvania.yanruyubiz.view.recyclerview.adapter.CommonAdapter;
import com.norvania.yanruyubiz.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.norvania.yanruyubiz.view.recyclerview.base.ViewHolder;
import com.norvania.yanruyubiz.view.recyclerview.wrapper.EmptyWrapper;

public class SatffReclassifyActivity extends MvpActivity {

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
    /**
     * Returns a plain BasePresenter; nothing in this class calls a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Set once in onCreate from the intent; the title, the list rows and the click lookups all
     * read it.
     */
    BMClassify bmClassify;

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
                if ("MRKB".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  每日客报
                    if (ButtonUtils.isFastDoubleClick(1000)) {

                    }

                } else if ("MDSZ".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  门店设置
                    if (ButtonUtils.isFastDoubleClick(1000)) {

                    }

                } else if ("MXMGL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                    if (ButtonUtils.isFastDoubleClick(1000)) {

                    }

                } else if ("CCKGL".equals(bmClassify.getSubmenu().get(position).getCode())) {
                    if (ButtonUtils.isFastDoubleClick(1000)) {

                    }

                } else if ("MRYJ".equals(bmClassify.getSubmenu().get(position).getCode())) {  //  每日业绩
                    if (ButtonUtils.isFastDoubleClick(1000)) {

                    }

                }
            }

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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
