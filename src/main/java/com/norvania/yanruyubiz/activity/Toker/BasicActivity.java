/*
 * Shared base for the three bottom-tab screens: it wires the home, toker and manage check boxes,
 * colours the selected one, and on a tap routes back to MainActivity with the chosen tab index.
 * The selected index lives in the static tab field, so every subclass instance reads and writes
 * the same value. Subclasses call setContentView, which runs initView, initEvents and initDatas in
 * that order. The layout they pass must therefore contain the three tab ids before those hooks
 * run.
 */
package com.norvania.yanruyubiz.activity.Toker;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CheckBox;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

public class BasicActivity extends BaseActivity {
    protected final int TAB_HOME=0x0;
    protected final int TAB_TOKER=0x1;
    protected final int TAB_MANAGE=0x2;
    /**
     * Static so the choice outlives a single activity instance; 0 matches TAB_HOME, which is also
     * the start value.
     */
    protected static int tab=0;
    private CheckBox main_tab_home;
    private CheckBox main_tab_toker;
    private CheckBox main_tab_manage;
    /**
     * The three init hooks run right after inflation because initView needs findViewById to locate
     * the tab views in the layout just set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initEvents();
        initDatas();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets back its last tab; a fresh start keeps whatever value the
        // static field already holds.
        if (savedInstanceState!=null){
            tab=savedInstanceState.getInt("tab");
        }
    }

    public void initView() {
        main_tab_home= (CheckBox) findViewById(R.id.main_tab_home);
        main_tab_toker= (CheckBox) findViewById(R.id.main_tab_toker);
        main_tab_manage= (CheckBox) findViewById(R.id.main_tab_manage);

        main_tab_home.setOnClickListener(listener);
        main_tab_toker.setOnClickListener(listener);
        main_tab_manage.setOnClickListener(listener);
        // Colours the tabs for the current static tab before any click happens.
        onTabStateChange();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState!=null){
            tab=savedInstanceState.getInt("tab");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("tab",tab);
    }

    /**
     * Each tap sets the shared tab first, so onTabStateChange and the receiving MainActivity both
     * see the new value.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.main_tab_home:
                    tab=TAB_HOME;
                    break;
                case R.id.main_tab_toker:
                    tab=TAB_TOKER;
                    break;
                case R.id.main_tab_manage:
                    tab=TAB_MANAGE;
                    break;

            }
            // Bring the existing MainActivity to front and let it switch tabs in onNewIntent
            Intent intent=new Intent(BasicActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra repeats the static value; MainActivity reads it with a default of 0, so a
            // missing extra means the home tab.
            intent.putExtra("tab",tab);
            startActivity(intent);
            overridePendingTransition(R.anim.fade,R.anim.hold);
        }
    };

    /**
     * Gives the selected tab the home_title colour and the other two main_font; a tab value
     * outside 0 to 2 matches no case and leaves the colours unchanged.
     */
    protected void onTabStateChange(){
        switch (tab){

            case TAB_HOME:
                main_tab_home.setTextColor(getResources().getColor(R.color.home_title));
                main_tab_toker.setTextColor(getResources().getColor(R.color.main_font));
                main_tab_manage.setTextColor(getResources().getColor(R.color.main_font));
                break;
            case TAB_TOKER:
                main_tab_home.setTextColor(getResources().getColor(R.color.main_font));
                main_tab_toker.setTextColor(getResources().getColor(R.color.home_title));
                main_tab_manage.setTextColor(getResources().getColor(R.color.main_font));
                break;
            case TAB_MANAGE:
                main_tab_home.setTextColor(getResources().getColor(R.color.main_font));
                main_tab_toker.setTextColor(getResources().getColor(R.color.main_font));
                main_tab_manage.setTextColor(getResources().getColor(R.color.home_title));
                break;
        }
    }
}
