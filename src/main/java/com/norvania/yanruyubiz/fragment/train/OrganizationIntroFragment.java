/*
 * Shows an organization's description string, handed in through the constructor, in a single text
 * view. onCreateView inflates the layout, initView finds the text view, and initDatas writes the
 * description into it. Unlike IntroFragment, the value is set without a null or empty check.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;

/**
 * 培训机构详情 简介
 */
public class OrganizationIntroFragment extends BaseFragment {
	private View view;
	private CApplication app;
	private TextView tv_intro;
	private HttpUtils http = new HttpUtils ();
	/**
	 * Only the four-argument constructor sets desc; after the empty constructor or a recreation it
	 * stays null.
	 */
	private String desc;
	public OrganizationIntroFragment() {
	}

	/**
	 * Lint is silenced for the non-default constructor; the description lives only in this field
	 * and is not put into fragment arguments.
	 */
	@SuppressLint("ValidFragment")
public OrganizationIntroFragment(CApplication cApplication, Activity thisActivity,
									 Context mContext,String desc) {
		super(cApplication, thisActivity, mContext);
		this.app=cApplication;
		this.desc=desc;
	}

	/** indicate create view */
	public
	@Override
	View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_organization_intro_layout, null);
		initView();
		initEvents();
		initDatas();
		return view;
	}

	/** Custom initialization of view */
	private void initView() {
		tv_intro = (TextView) view
				.findViewById(R.id.fragment_organization_intro_tv);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// Runs after initView, since tv_intro is looked up there.
		tv_intro.setText(desc);
	}

}
