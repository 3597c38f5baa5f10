/*
 * Two-tab screen that swaps the content of the fg_view container between a project ranking
 * fragment and a client ranking fragment. initDatas opens the project tab, and the shared listener
 * restyles both tab labels and replaces the fragment on each tap. Each fragment gets the base
 * class's cApplication and this activity passed twice. ll_back closes the screen.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseTabIteamActivity;
import com.norvania.yanruyubiz.fragment.ClientTopFragment;
import com.norvania.yanruyubiz.fragment.ProjectTopFragment;

public class AnalyzeActivity extends BaseTabIteamActivity {
	/**
	 * Tab labels. The selected tab shows a "shape1" background with #333333 text, and the other
	 * tab shows the plain shape with white text.
	 */
	private TextView tv_project,tv_client;
	private LinearLayout ll_back;
	private FrameLayout mFrg;
	ViewPagerAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analyze);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		tv_project=(TextView) findViewById(R.id.tv_project);
		tv_client=(TextView) findViewById(R.id.tv_client);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		mFrg=(FrameLayout) findViewById(R.id.fg_view);
	}

	@Override
	protected void initDatas() {
		// The opening state matches the tv_project click branch, so the project tab already looks
		// selected before any tap.
		FragmentTransaction t2 = getSupportFragmentManager().beginTransaction();
		tv_client.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaperight));
		tv_client.setTextColor(Color.parseColor("#ffffff"));
		tv_project.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1left));
		tv_project.setTextColor(Color.parseColor("#333333"));
		// replace, not add, so fg_view only ever holds one ranking fragment.
		t2.replace(R.id.fg_view, new ProjectTopFragment(cApplication,this,this));
		t2.commit();
	}

	@Override
	protected void initEvents() {
		ll_back.setOnClickListener(listener);
		tv_project.setOnClickListener(listener);
		tv_client.setOnClickListener(listener);
	}
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// A new transaction is begun on each click because a transaction can be committed only
			// once.
			FragmentTransaction t2= getSupportFragmentManager().beginTransaction();
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_project:
				// Project selected: tv_client gets shaperight with white text, and tv_project gets
				// shape1left with dark text.
				tv_client.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaperight));
				tv_client.setTextColor(Color.parseColor("#ffffff"));
				tv_project.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1left));
				tv_project.setTextColor(Color.parseColor("#333333"));
				// Tapping the current tab again still builds a new ProjectTopFragment, so its
				// state is rebuilt each time.
				t2.replace(R.id.fg_view, new ProjectTopFragment(cApplication,AnalyzeActivity.this,AnalyzeActivity.this));
				t2.commit();
				break;
			case R.id.tv_client:
				// Client selected: the roles flip, so tv_project gets shapeleft with white text
				// and tv_client gets shape1right with dark text.
				tv_project.setBackgroundDrawable(getResources().getDrawable(R.drawable.shapeleft));
				tv_project.setTextColor(Color.parseColor("#ffffff"));
				tv_client.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1right));
				tv_client.setTextColor(Color.parseColor("#333333"));
				t2.replace(R.id.fg_view, new ClientTopFragment(cApplication,AnalyzeActivity.this,AnalyzeActivity.this));
				t2.commit();
				break;
			default:
				break;
			}
		}
	};
}
