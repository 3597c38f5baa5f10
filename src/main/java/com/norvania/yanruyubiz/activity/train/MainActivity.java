/*
 * Hosts three bottom tabs (home, message, my), built as check boxes, that each replace the content
 * of R.id.fg_view with a new fragment. The click handler first resets all tabs through color(),
 * then checks and highlights the clicked one, so one tab looks selected after each click. The home
 * fragment is placed on creation.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;
import com.norvania.yanruyubiz.fragment.train.MessageFragment;
import com.norvania.yanruyubiz.fragment.train.MyFragment;

public class MainActivity extends BaseActivity {
    private CheckBox main_tab_home, main_tab_message, main_tab_my;
    private FrameLayout fg_view;
    private View view;
    /**
     * This transaction is begun at construction and committed once in initView. A committed
     * transaction cannot be committed again, so each tab click replaces this field with a new one.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintrain);
        appManager.addActivity(this);
        initView();
        initEvents();
        initDatas();
    }


    private void initView() {
        fg_view =  (FrameLayout) findViewById(R.id.fg_view);
        main_tab_home = (CheckBox) findViewById(R.id.main_tab_home);
        main_tab_message = (CheckBox) findViewById(R.id.main_tab_message);
        main_tab_my = (CheckBox) findViewById(R.id.main_tab_my);
        // The home fragment is placed before any tab is clicked, so home is the first screen shown
        // whatever checked state the layout gives the boxes.
        fragmentTransaction.replace(R.id.fg_view, new HomeFragment());
        fragmentTransaction.commit();
    }


    @Override
    protected void initEvents() {
        main_tab_home.setOnClickListener(listener);
        main_tab_message.setOnClickListener(listener);
        main_tab_my.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new transaction is needed on every click because the previous one has already been
            // committed.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (view.getId()) {
                case R.id.main_tab_home:
                    color();
                    // A click has already toggled the box and color() has just cleared it, so
                    // without this line the tapped tab would end up unchecked.
                    main_tab_home.setChecked(true);
                    main_tab_home.setTextColor(getResources().getColor(R.color.home_title));
                    // Each click creates a new fragment, even when the same tab is tapped again,
                    // so a tab's fragment state is not kept between switches.
                    fragmentTransaction.replace(R.id.fg_view, new HomeFragment());
                    fragmentTransaction.commit();
                    break;
                case R.id.main_tab_message:
                    color();
                    main_tab_message.setChecked(true);
                    main_tab_message.setTextColor(getResources().getColor(R.color.home_title));
                    fragmentTransaction.replace(R.id.fg_view, new MessageFragment());
                    fragmentTransaction.commit();
                    break;
                case R.id.main_tab_my:
                    color();
                    main_tab_my.setChecked(true);
                    main_tab_my.setTextColor(getResources().getColor(R.color.home_title));
                    fragmentTransaction.replace(R.id.fg_view, new MyFragment());
                    fragmentTransaction.commit();
                    break;
            }
        }
    };

    /**
     * Sets every tab to unchecked with R.color.main text; callers then mark the chosen tab.
     */
    public void color() {
        main_tab_home.setChecked(false);
        main_tab_message.setChecked(false);
        main_tab_my.setChecked(false);
        main_tab_home.setTextColor(getResources().getColor(R.color.main));
        main_tab_message.setTextColor(getResources().getColor(R.color.main));
        main_tab_my.setTextColor(getResources().getColor(R.color.main));
    }


}
