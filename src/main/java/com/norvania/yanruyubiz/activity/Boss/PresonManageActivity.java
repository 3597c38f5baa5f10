/*
 * Holds two fragment pages in a ViewPager, switched by two text tabs. Tapping tv_top or tv_book
 * only changes the current page, and onPageSelected then restyles both tabs by swapping their
 * background drawables and text colours. Because the styling is tied to page selection, it follows
 * any page change the pager reports, not only tab taps.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseTabIteamActivity;
import com.norvania.yanruyubiz.fragment.BookFragment;
import com.norvania.yanruyubiz.fragment.TopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员管理
 */
public class PresonManageActivity extends BaseTabIteamActivity {

	private LinearLayout ll_back;
	private TextView tv_top;

	private TextView tv_book;
	private ViewPager viewp;
	private ViewPagerAdapter viewPagerAdapter;
	
	List<Fragment> m_frgLists = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_presonmanage);
		
		initView();
		
		initEvents();
		
		initDatas();
		
		viewp.setCurrentItem(0, true);
	}

	private void initView(){
		
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_book = (TextView)findViewById(R.id.tv_book);
		
		ll_back.setFocusable(true);
        ll_back.setFocusableInTouchMode(true);

		// cApplication comes from the base class. TopFragment is page 0 and BookFragment page 1,
		// matching the tv_top and tv_book click cases.
		m_frgLists.add(new TopFragment(cApplication,this,this));
		m_frgLists.add(new BookFragment(cApplication,this,this));
		
		viewp = (ViewPager)findViewById(R.id.viewp);
		
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), m_frgLists);
		viewp.setAdapter(viewPagerAdapter);
		
		viewp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				// Page 0 gives tv_top shape1left with dark text and tv_book shaperight with white
				// text; page 1 swaps them, using shapeleft and shape1right.
				case 0:
					
					tv_book.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaperight));
					tv_book.setTextColor(Color.parseColor("#ffffff"));
					
					tv_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1left));
					tv_top.setTextColor(Color.parseColor("#333333"));
					
					break;
				case 1:
					
					tv_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.shapeleft));
					tv_top.setTextColor(Color.parseColor("#ffffff"));
					
					tv_book.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1right));
					tv_book.setTextColor(Color.parseColor("#333333"));
					
					
					break;
				default:
					break;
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
	@Override
	protected void initEvents() {
		ll_back.setOnClickListener(listener);
		tv_top.setOnClickListener(listener);
		tv_book.setOnClickListener(listener);
	
	}

	@Override
	protected void initDatas() {
		
		
	}

	/**
	 * Tab clicks only set the page; the colour change happens in onPageSelected.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v .getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_top:
				viewp.setCurrentItem(0, true);
				break;
			case R.id.tv_book:
				viewp.setCurrentItem(1, true);
				break;

			default:
				break;
			}

		}
	};
}
