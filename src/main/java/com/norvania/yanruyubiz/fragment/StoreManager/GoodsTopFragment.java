/*
 * Builds a two-tab batch-management screen from fragment_batchmanage and reacts to taps without
 * loading any data. onCreateView inflates the layout. initView then looks up the views, and
 * initEvents attaches one shared click listener to five of them. initDatas runs last and does
 * nothing. The listener keeps tab state only in view colours: tapping tv_sale or tv_shelf
 * highlights that tab and resets the other, and tapping ll_manage swaps ll_manage for
 * ll_managetwo.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.BatchManageAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.view.MListView;

/**
 * Lint is silenced because the class has a constructor with arguments; a fragment re-created by
 * Android goes through the empty constructor, which skips that constructor's assignments.
 */
@SuppressLint("ValidFragment")
public class GoodsTopFragment extends BaseFragment {
    private LinearLayout ll_allchoose, ll_shelf, ll_manage, ll_managetwo;
    private MListView lv_list;
    BatchManageAdapter adapter;
    private TextView tv_sale, tv_sale1, tv_shelf, tv_shelf1;

    public GoodsTopFragment() {
    }

    public GoodsTopFragment(CApplication cApplication, Activity mActivity,
                            Context mContext) {
        super(cApplication, mActivity, mContext);
        this.cApplication = cApplication;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batchmanage, container, false);
        // initView must run before initEvents, since initEvents calls setOnClickListener on the
        // fields initView fills; reversing them would throw NullPointerException.
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    /**
     * 初始化组件
     */
    private void initView(View layout) {
        lv_list = (MListView) layout.findViewById(R.id.lv_list);
        ll_allchoose = (LinearLayout) layout
                .findViewById(R.id.ll_allchoose);
        ll_shelf = (LinearLayout) layout
                .findViewById(R.id.ll_shelf);
        ll_manage = (LinearLayout) layout
                .findViewById(R.id.ll_manage);
        ll_managetwo = (LinearLayout) layout
                .findViewById(R.id.ll_managetwo);
        tv_sale = (TextView) layout
                .findViewById(R.id.tv_sale);
        tv_sale1 = (TextView) layout
                .findViewById(R.id.tv_sale1);
        tv_shelf = (TextView) layout
                .findViewById(R.id.tv_shelf);
        tv_shelf1 = (TextView) layout
                .findViewById(R.id.tv_shelf1);
    }

    /**
     * One listener serves every registered view and branches on the view id; ll_allchoose and
     * ll_shelf are registered but match no case, so their taps change nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Selecting the sale tab turns its label and underline home_title, while the shelf
                // tab returns to main_font text on a white underline, so exactly one tab looks
                // active.
                case R.id.tv_sale:
                    tv_sale.setTextColor(getResources().getColor(R.color.home_title));
                    tv_sale1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    tv_shelf1.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_shelf.setTextColor(getResources().getColor(R.color.main_font));
                    break;
                case R.id.tv_shelf:

                    tv_shelf.setTextColor(getResources().getColor(R.color.home_title));
                    tv_shelf1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    tv_sale1.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_sale.setTextColor(getResources().getColor(R.color.main_font));
                    break;
                // Hides ll_manage and shows ll_managetwo; no shown code reverses this, so the swap
                // lasts for the life of the view.
                case R.id.ll_manage:
                    ll_manage.setVisibility(View.GONE);
                    ll_managetwo.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        ll_allchoose.setOnClickListener(listener);
        ll_shelf.setOnClickListener(listener);
        ll_manage.setOnClickListener(listener);
        tv_sale.setOnClickListener(listener);
        tv_shelf.setOnClickListener(listener);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {

    }
}
