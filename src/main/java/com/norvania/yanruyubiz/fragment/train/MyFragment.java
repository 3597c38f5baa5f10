/*
 * Builds the personal page: a title bar and five rows, all wired to one shared click listener that
 * switches on the view id. Four rows open activities (collection, training, wallet, yanbi), and
 * the clear-cache row opens a confirmation dialog built by createDialog. The order in onCreateView
 * matters: initViews must assign the row fields before initEvents attaches the listener to them.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.CollectionActivity;
import com.norvania.yanruyubiz.activity.train.MyTrainActivity;
import com.norvania.yanruyubiz.activity.train.MyWalletActivity;
import com.norvania.yanruyubiz.activity.train.MyYanbiActivity;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;

public class MyFragment extends BaseFragment {
	
	private LinearLayout ll_collection;		// 我的收藏
	private LinearLayout ll_train;			// 我的培训
	private LinearLayout ll_wallet;			// 我的钱包
	private LinearLayout ll_clear_cache;	// 清除缓存
	private LinearLayout ll_yanbi;			// 我的燕币

	public MyFragment() {
	}

	@SuppressLint("ValidFragment")
	public MyFragment(CApplication cApplication, Activity thisActivity,Context mContext) {
		super(cApplication, thisActivity, mContext);
		// Keeps the application object in the inherited field.
		this.cApplication = cApplication;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		// initViews both styles the title and fills the row fields that initEvents dereferences
		// next.
		initViews(view);
		initEvents();
		initDatas();
		return view;
	}
	
	private void initViews(View view) {
		((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("我的");
		((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		// The back view in the title bar gets the same listener, but the switch has no case for
		// its id, so a tap there does nothing.
		view.findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
		ll_train = (LinearLayout) view.findViewById(R.id.ll_train);
		ll_wallet = (LinearLayout) view.findViewById(R.id.ll_wallet);
		ll_clear_cache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
		ll_yanbi = (LinearLayout) view.findViewById(R.id.ll_yanbi);
	}
	
	@Override
	protected void initEvents() {
		ll_collection.setOnClickListener(listener);
		ll_train.setOnClickListener(listener);
		ll_wallet.setOnClickListener(listener);
		ll_clear_cache.setOnClickListener(listener);
		ll_yanbi.setOnClickListener(listener);
	}
	
	@Override
	protected void initDatas() {
		
	}	
	
	/**
	 * Created as a field initializer, so it already exists when initViews and initEvents attach
	 * it.
	 */
	View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		// A fresh Intent is made on each click; only the branches that start an activity give it a
		// target class.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.ll_collection:
			// 我的收藏
			intent.setClass(getActivity(),  CollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_train:	
			// 我的培训
			intent.setClass(getActivity(), MyTrainActivity.class).putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.ll_wallet:
			// 我的钱包
			intent.setClass(getActivity(), MyWalletActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_clear_cache:
			// 清除缓存
			createDialog();
			break;
		case R.id.ll_yanbi:
			intent.setClass(getActivity(), MyYanbiActivity.class);
			startActivity(intent);
			break;

		}}
	};
	// 设置对话框
    private void createDialog() {
        // The dialog is shown before its window is customized, because AlertDialog installs its
        // own content when shown and would replace a content view set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // These first flags are overridden at the end of the method, so after it returns, both the
        // back key and a touch outside dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        // getWidth on the default display gives the width in pixels; the dialog takes 80% of it,
        // cast down, so a 1080-pixel width gives 864.
        int width = wm.getDefaultDisplay().getWidth();
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        // The custom layout replaces the window content, and its buttons are found through the
        // window, not a fragment view.
        window.setContentView(R.layout.dialog_clear_cache);
        TextView tv_no = (TextView) window.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) window.findViewById(R.id.tv_yes);
        
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The confirm button, like the cancel button, only closes the dialog.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TODO 清除缓存
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }
	
}
