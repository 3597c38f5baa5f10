/*
 * Hosts two child pages, a MymemberFragment and a SearchFragment, in a NoScrollViewPager, switched
 * by two tab TextViews. initViews builds both children, adds them to the list that backs the pager
 * adapter and binds the title bar and tabs. Clicking a tab calls color() to reset both tabs to the
 * unselected style, highlights the clicked tab, moves the pager to the matching page and calls
 * that child's initDatas so the page reloads its data. The children are kept in fields so the
 * click listener can reach them directly.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.toker.MyMembers;
import com.norvania.yanruyubiz.entiy.toker.SearchPhone;
import com.norvania.yanruyubiz.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓客宝管理
 */
public class ManageFragment extends BaseFragment {
    CApplication app;
    /**
     * List order fixes the pager positions: index 0 is mymemberFragment and index 1 is
     * searchFragment, which setCurrentItem(0) and setCurrentItem(1) in the listener rely on.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPagerAdapter pagerAdapter;
    private TextView tv_mymember;
    private TextView tv_membernum;
    private NoScrollViewPager train_viewpager;
    private View icdtitle;
    List<MyMembers> memberses = new ArrayList<>();
    List<SearchPhone> searchPhones = new ArrayList<>();
    SearchFragment searchFragment;
    MymemberFragment mymemberFragment;
    int type;

    public ManageFragment() {
        super();

    }

    /**
     * Stores the arguments in the base-class fields; onCreateView still takes the application from
     * getActivity(), so the no-argument path also works.
     */
    @SuppressLint("ValidFragment")
    public ManageFragment(CApplication application, Activity activity,
                          Context context) {
        super(application, activity, context);
        cApplication = application;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toker_manage, null);
        app = (CApplication) getActivity().getApplication();
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        icdtitle = view.findViewById(R.id.icd_title);
        // Both children receive the hosting activity as both activity and context.
        mymemberFragment = new MymemberFragment(app, getActivity(),
                getActivity());
        searchFragment = new SearchFragment(app, getActivity(), getActivity());
        list.add(mymemberFragment);
        list.add(searchFragment);
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("闺蜜圈管理");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        tv_mymember = (TextView) view.findViewById(R.id.tv_mymember);
        tv_membernum = (TextView) view.findViewById(R.id.tv_membernum);
        train_viewpager = (NoScrollViewPager) view.findViewById(R.id.train_viewpager);
        pagerAdapter = new ViewPagerAdapter(getFragmentManager(), list);
        train_viewpager.setAdapter(pagerAdapter);
        // The page listener does nothing for any position, so tab highlighting changes only
        // through tab clicks, never through page changes.
        train_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // initEvents must run after initViews, because the tab fields are null until they are
        // bound there.
        tv_mymember.setOnClickListener(listener);
        tv_membernum.setOnClickListener(listener);
    }

    /**
     * Nothing is loaded here; each child fetches its own data, and a tab click reloads it.
     */
    @Override
    protected void initDatas() {

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mymember:
                    // color() runs first so that, after the two lines below, only the clicked tab
                    // ends up white-on-title-color.
                    color();
                    type = 0;
                    tv_mymember.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_mymember.setBackgroundColor(getResources().getColor(
                            R.color.home_title));
                    train_viewpager.setCurrentItem(0, true);
                    // Calls the child directly, which relies on its view already existing, because
                    // MymemberFragment.initDatas uses the adapter created in its onCreateView.
                    mymemberFragment.initDatas();
                    break;
                case R.id.tv_membernum:
                    color();
                    tv_membernum.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_membernum.setBackgroundColor(getResources().getColor(
                            R.color.home_title));
                    train_viewpager.setCurrentItem(1, true);
                    searchFragment.initDatas();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Unselected tab style: main_font text on a white background, applied to both tabs.
     */
    private void color() {
        tv_mymember.setTextColor(getResources().getColor(R.color.main_font));
        tv_membernum.setTextColor(getResources().getColor(R.color.main_font));
        tv_mymember.setBackgroundColor(getResources().getColor(
                R.color.white));
        tv_membernum.setBackgroundColor(getResources().getColor(
                R.color.white));
    }
}
