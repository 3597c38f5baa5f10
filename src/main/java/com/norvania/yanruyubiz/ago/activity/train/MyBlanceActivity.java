/*
 * Balance-detail screen with three tabs (all, income and pay), each a fragment shown in a
 * NoScrollViewPager. The fragments are added to list in the order 0, 1, 2, the same indexes the
 * tab handlers pass to setCurrentItem, so the add calls and those indexes must stay in step.
 * Tapping a tab first puts every tab back to unselected colors through color(), then highlights
 * the tapped label and its underline view, then switches the page.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.train.ViewPagerAdapter;
import com.norvania.yanruyubiz.ago.fragment.train.BlanceAllFragment;
import com.norvania.yanruyubiz.ago.fragment.train.BlanceIncomeFragment;
import com.norvania.yanruyubiz.ago.fragment.train.BlancePayFragment;
import com.norvania.yanruyubiz.ago.view.train.NoScrollViewPager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 */

public class MyBlanceActivity extends BaseActivity {
	/**
	 * The included title bar, looked up once and reused for the back button and title.
	 */
	private View icdtile;
	/**
	 * Each tab pairs a label (tv_x) with a view (tv_x1) whose background marks the selected tab.
	 */
	private TextView tv_all, tv_all1, tv_income, tv_income1, tv_pay, tv_pay1;
	/**
	 * Fragment list; a fragment's position in it is its pager index.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private NoScrollViewPager train_viewpager;
	private ViewPagerAdapter pagerAdapter;
	private CApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_blance);
		// Must be set before initEvents, which passes app to each fragment constructor.
		app = (CApplication) getApplication();
		initEvents();
		initDatas();
		// Opens on the all tab; no tab colors are set here, only the page.
		train_viewpager.setCurrentItem(0, true);
	}

	protected void initEvents() {
		icdtile = findViewById(R.id.icd_title);
		// Each fragment receives the application and this activity, passed twice.
		list.add(new BlanceAllFragment(app, this, this));
		list.add(new BlanceIncomeFragment(app, this, this));
		list.add(new BlancePayFragment(app, this, this));
		((ImageView) icdtile.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtile.findViewById(R.id.txt_title)).setText("余额明细");
		((TextView) icdtile.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtile.setBackgroundColor(getResources().getColor(R.color.boss_title));
		// listener is a field initialised when the activity is constructed, so it already exists
		// here although it is declared further down.
		icdtile.findViewById(R.id.ll_back).setOnClickListener(listener);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all1 = (TextView) findViewById(R.id.tv_all1);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_income1 = (TextView) findViewById(R.id.tv_income1);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay1 = (TextView) findViewById(R.id.tv_pay1);
		train_viewpager = (NoScrollViewPager) findViewById(R.id.train_viewpager);
		// The adapter is built on the list filled above, so the fragments must be added first.
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		train_viewpager.setAdapter(pagerAdapter);
		train_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	protected void initDatas() {
		// Relies on initEvents having found these views; running it first would throw a
		// NullPointerException.
		tv_all.setOnClickListener(listener);
		tv_income.setOnClickListener(listener);
		tv_pay.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_all:
				color();
				tv_all.setTextColor(getResources().getColor(R.color.boss_title));
				tv_all1.setBackgroundColor(getResources().getColor(R.color.boss_title));
				// Index 0 is BlanceAllFragment, the first one added.
				train_viewpager.setCurrentItem(0, true);
				break;
			case R.id.tv_income:
				color();
				tv_income.setTextColor(getResources().getColor(R.color.boss_title));
				tv_income1.setBackgroundColor(getResources().getColor(R.color.boss_title));
				// Index 1 is BlanceIncomeFragment.
				train_viewpager.setCurrentItem(1, true);
				break;
			case R.id.tv_pay:
				color();
				tv_pay.setTextColor(getResources().getColor(R.color.boss_title));
				tv_pay1.setBackgroundColor(getResources().getColor(R.color.boss_title));
				// Index 2 is BlancePayFragment.
				train_viewpager.setCurrentItem(2, true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Puts all three tabs back to unselected colors, main_font text and bg_boss underline, before
	 * one is highlighted.
	 */
	private void color() {
		tv_all.setTextColor(getResources().getColor(R.color.main_font));
		tv_income.setTextColor(getResources().getColor(R.color.main_font));
		tv_pay.setTextColor(getResources().getColor(R.color.main_font));
		tv_all1.setBackgroundColor(getResources().getColor(R.color.bg_boss));
		tv_income1.setBackgroundColor(getResources().getColor(R.color.bg_boss));
		tv_pay1.setBackgroundColor(getResources().getColor(R.color.bg_boss));
	}
}
