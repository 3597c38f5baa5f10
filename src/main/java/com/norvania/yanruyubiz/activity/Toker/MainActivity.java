/*
 * Hosts the three tab fragments in one frame and swaps which one is visible. Tab changes come
 * either from initView at creation, which forces the home tab, or from onNewIntent when a tab tap
 * in BasicActivity brings this activity back to the front. switchTab reuses fragments the
 * FragmentManager already holds by tag and creates one only on its first visit. It hides the other
 * two in the same transaction, so each fragment keeps its state while hidden.
 */
package com.norvania.yanruyubiz.activity.Toker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.Toker.HomeFragment;
import com.norvania.yanruyubiz.fragment.Toker.ManageFragment;
import com.norvania.yanruyubiz.fragment.Toker.TokerFragment;

public class MainActivity extends BasicActivity {
    FrameLayout fl_layout;
    FragmentTransaction  transaction;
    private HomeFragment homeFragment;
    private TokerFragment tokerFragment;
    private ManageFragment manageFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintoker);
        initView();
        initEvents();
        initDatas();
    }

    @Override
    public void initView() {
        super.initView();
        // Every creation starts on home, overwriting any tab that BasicActivity.onCreate restored
        // from saved state.
        tab=TAB_HOME;
        switchTab(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null){
            // A missing extra gives 0, the home tab; this local shadows the static field, but
            // onTabStateChange still reads the static one, which the tap listener set to the same
            // value before starting this activity.
            int tab=intent.getIntExtra("tab",0);
            switchTab(tab);
        }
    }

    /**
     * The lookups by tag pick up fragments the FragmentManager restored after the activity was
     * recreated, so the null checks below do not add a second copy. Example: after a rotation
     * homeFragment starts null, findFragmentByTag returns the restored instance, and the home case
     * shows it instead of adding another.
     */
    private void switchTab(int tab){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (homeFragment==null){
            homeFragment=(HomeFragment)fragmentManager.findFragmentByTag("HomeFragment");
        }
        if (tokerFragment==null){
            tokerFragment=(TokerFragment)fragmentManager.findFragmentByTag("TokerFragment");
        }
        if (manageFragment==null){
            manageFragment=(ManageFragment)fragmentManager.findFragmentByTag("ManageFragment");
        }
        // A fresh transaction is needed on every call because a committed one cannot be reused.
        transaction=fragmentManager.beginTransaction();
        switch (tab){
            case TAB_HOME:
                onTabStateChange();
                // The tag given to add must match the string used in findFragmentByTag above, or a
                // restored fragment would be missed and a duplicate added.
                if (homeFragment==null){
                    homeFragment=new HomeFragment(cApplication,MainActivity.this,this);
                    transaction.add(R.id.fl_layout,homeFragment,"HomeFragment");
                }else {
                    transaction.show(homeFragment);
                }
                if (tokerFragment!=null){
                    transaction.hide(tokerFragment);
                }
                if (manageFragment!=null){
                    transaction.hide(manageFragment);
                }
                break;
            case TAB_TOKER:
                onTabStateChange();
                if (tokerFragment==null){
                    tokerFragment=new TokerFragment(cApplication,MainActivity.this,this);
                    transaction.add(R.id.fl_layout,tokerFragment,"TokerFragment");
                }else {
                    transaction.show(tokerFragment);
                }
                if (homeFragment!=null){
                    transaction.hide(homeFragment);
                }
                if (manageFragment!=null){
                    transaction.hide(manageFragment);
                }
                break;
            case TAB_MANAGE:
                onTabStateChange();
                if (manageFragment==null){
                    manageFragment=new ManageFragment(cApplication,MainActivity.this,this);
                    transaction.add(R.id.fl_layout,manageFragment,"ManageFragment");
                }else {
                    transaction.show(manageFragment);
                }
                if (tokerFragment!=null){
                    transaction.hide(tokerFragment);
                }
                if (homeFragment!=null){
                    transaction.hide(homeFragment);
                }
                break;
        }
        // commit schedules the add, show and hide work to run later, so a newly added fragment's
        // views are not ready when this returns.
        transaction.commit();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }
}
