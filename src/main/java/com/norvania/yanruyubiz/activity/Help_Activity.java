/*
 * Help menu: a title bar with a back button and three images, each of which opens
 * HelpDetailActivity with a different "type" extra. Both the title and the page that
 * HelpDetailActivity loads depend on that extra, so the images act as role selectors. The title
 * bar here has a white background and dark title text, unlike the detail screen.
 */
package com.norvania.yanruyubiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;

public class Help_Activity extends BaseActivity {
    CApplication app;
    ImageView img_boss, img_shopmanager, img_beautician;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    Help_Activity.this.finish();
                    break;
                case R.id.img_boss:
                    // "1", "0" and "2" are the values HelpDetailActivity checks; anything that is
                    // not "1" or "0" gets the third title there.
                    startActivity(new Intent(Help_Activity.this, HelpDetailActivity.class).putExtra("type", "1"));
                    break;
                case R.id.img_shopmanager:
                    startActivity(new Intent(Help_Activity.this, HelpDetailActivity.class).putExtra("type", "0"));
                    break;
                case R.id.img_beautician:
                    startActivity(new Intent(Help_Activity.this, HelpDetailActivity.class).putExtra("type", "2"));
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("帮助");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.main_font));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_wjmm_fanhui);
        // Title-bar styling and the four click handlers are on the included title layout and the
        // three images found here, so initView must run before initEvents.
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.white));
        img_boss = (ImageView) findViewById(R.id.img_boss);
        img_shopmanager = (ImageView) findViewById(R.id.img_shopmanager);
        img_beautician = (ImageView) findViewById(R.id.img_beautician);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_boss.setOnClickListener(listener);
        img_shopmanager.setOnClickListener(listener);
        img_beautician.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {

    }
}
