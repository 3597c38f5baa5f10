/*
 * Runs a three-tab screen in which CheckBoxes act as tabs and switch the fg_view container between
 * HomeFragment, MessageFragment and MyFragment. initView commits the home fragment using the
 * transaction created when the object is built. Each later click begins a fresh transaction,
 * resets all tabs with color(), highlights the clicked tab and replaces the fragment. The activity
 * registers itself with the ActivityManager singleton.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;
import com.norvania.yanruyubiz.ago.fragment.train.MessageFragment;
import com.norvania.yanruyubiz.ago.fragment.train.MyFragment;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;

public class MainActivity extends BaseActivity {
	private CheckBox main_tab_home, main_tab_message, main_tab_my;
	private View view;
	private FrameLayout fg_view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintrain);
		// Adds this activity to the shared ActivityManager list.
		ActivityManager.getInstance().addActivity(this);
		initView();
		initEvents();
		initDatas();
	}

	/**
	 * Created when the activity object is built and used once in initView; a FragmentTransaction
	 * can be committed only once, so the listener replaces it on every click.
	 */
	FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();

	private void initView() {
		fg_view = (FrameLayout) findViewById(R.id.fg_view);
		main_tab_home = (CheckBox) findViewById(R.id.main_tab_home);
		main_tab_message = (CheckBox) findViewById(R.id.main_tab_message);
		main_tab_my = (CheckBox) findViewById(R.id.main_tab_my);
		// Home is the first fragment shown; the checked state of the boxes is not changed here.
		fragmentTransaction.replace(R.id.fg_view, new HomeFragment());
		fragmentTransaction.commit();
	}

	protected void initEvents() {
		main_tab_home.setOnClickListener(listener);
		main_tab_message.setOnClickListener(listener);
		main_tab_my.setOnClickListener(listener);

	}

	protected void initDatas() {
		
	}

	/**
	 * Unchecks all three tabs and gives them the default color, so that after the caller checks
	 * one, exactly one tab looks selected.
	 */
	public void color() {
		main_tab_home.setChecked(false);
		main_tab_message.setChecked(false);
		main_tab_my.setChecked(false);
		main_tab_home.setTextColor(getResources().getColor(R.color.main));
		main_tab_message.setTextColor(getResources().getColor(R.color.main));
		main_tab_my.setTextColor(getResources().getColor(R.color.main));
	}

	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new transaction is needed because the field's previous transaction has already
			// been committed.
			fragmentTransaction=getSupportFragmentManager().beginTransaction();
			switch (v.getId()){
				case R.id.main_tab_home:
					color();
					main_tab_home.setChecked(true);
					main_tab_home.setTextColor(getResources().getColor(R.color.boss_title));
					// Every click creates a new fragment instance, even when the tab is already
					// showing.
					fragmentTransaction.replace(R.id.fg_view, new HomeFragment());
					fragmentTransaction.commit();
					break;
				case R.id.main_tab_message:
					color();
					main_tab_message.setChecked(true);
					main_tab_message.setTextColor(getResources().getColor(R.color.boss_title));
					fragmentTransaction.replace(R.id.fg_view, new MessageFragment());
					fragmentTransaction.commit();
					break;
				case R.id.main_tab_my:
					color();
					main_tab_my.setChecked(true);
					main_tab_my.setTextColor(getResources().getColor(R.color.boss_title));
					fragmentTransaction.replace(R.id.fg_view, new MyFragment());
					fragmentTransaction.commit();
					break;
			}
		}
	};


}
