/*
 * Shows a training profile text and a grid of honor entries, both handed in through the
 * constructor instead of being loaded here. onCreateView inflates the layout, then initView looks
 * up the text view and grid, and initDatas fills them, so the data must be supplied before the
 * view is created. When the no-argument constructor is used, data stays null and list stays empty,
 * and the screen keeps the layout's defaults.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.IntroGridViewAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.Honor;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends BaseFragment {
	private View view;
	private CApplication app;
	private TextView tv_intro;
	private GridView myGridView;
	private IntroGridViewAdapter adapter;
	private HttpUtils http = new HttpUtils ();
	private Context mContext;
	/**
	 * Starts empty so initDatas skips the adapter under the no-argument constructor; the other
	 * constructor may replace it with null, which initDatas also checks for.
	 */
	private List<Honor.DataEntity.MapEntity.HonorEntity> list = new ArrayList<Honor.DataEntity.MapEntity.HonorEntity>();

	Honor.DataEntity.MapEntity.DetailsEntity data;

	public IntroFragment() {
	}

	/**
	 * Lint is silenced for this non-default constructor; if the framework recreates the fragment
	 * it uses the empty one, so data and list are lost.
	 */
	@SuppressLint("ValidFragment")
public	IntroFragment(CApplication cApplication, Activity thisActivity,
							Context mContext,List<Honor.DataEntity.MapEntity.HonorEntity> list,Honor.DataEntity.MapEntity.DetailsEntity data) {
		super(cApplication, thisActivity, mContext);
		this.data=data;
		this.list=list;
		this.mContext= mContext;
	}

	/** indicate create view */
	public
	@Override
	View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_train_intro_layout, null);
		// initView must run before initDatas, which writes into tv_intro and myGridView and would
		// hit null fields otherwise.
		initView();
		initEvents();
		initDatas();
		return view;
	}

	/** Custom initialization of view */
	private void initView() {
		tv_intro = (TextView) view
				.findViewById(R.id.fragment_train_intro_tv);
		myGridView = (GridView) view.findViewById(R.id.fragment_train_intro_gv);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// The profile is applied only when non-null and non-empty, so an empty string keeps
		// whatever text the layout declares.
		if(data!=null&&data.getProfile()!=null&&data.getProfile().length()>0){
			tv_intro.setText(data.getProfile());
		}
		if(list!=null&&list.size()>0){
			// The adapter is built only for at least one entry; an empty or null list leaves the
			// grid with no adapter at all.
			adapter=new IntroGridViewAdapter(mContext,list);
			myGridView.setAdapter(adapter);
		}
	}
}
