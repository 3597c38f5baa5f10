/*
 * Shows a two-tab pager that splits one in-memory list of SaleEntity items by their flag, with a
 * sale page and a shelf page. The tabs and the pager are kept in step through the shared num
 * field. A swipe sets num in onPageSelected, and a tab tap moves the pager and sets num. In both
 * cases onChangeSelect colors the tab labels and indicators from num. setNum counts the list by
 * flag for the two tab labels, and initData(flag) hands out the filtered entries.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.SaleEntity;
import com.norvania.yanruyubiz.fragment.StoreManager.SaleFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.ShelfFragment;

import java.util.ArrayList;
import java.util.List;

public class BatchManageActivity1 extends BaseActivity implements View.OnClickListener {
    private ViewPager manage_viewpager;
    private TextView tv_sale, tv_sale1, tv_shelf, tv_shelf1;
    /**
     * Index of the selected tab, read by onChangeSelect. SALE and REMOVE equal the page indices,
     * so a page number and a flag value can be compared directly.
     */
    private int num = 0;
    private final int SALE = 0, REMOVE = 1;
    private SaleFragment saleFragment;
    private ShelfFragment shelfFragment;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Starts as an empty list so that setNum can run inside ininViews before initDatas fills it.
     */
    List<SaleEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        // Views must be bound first, because setNum in both ininViews and initDatas writes to
        // tv_sale and tv_shelf, and initEvents attaches listeners to them.
        ininViews();
        initDatas();
        initEvents();
        manage_viewpager.setCurrentItem(0, true);
    }

    private void ininViews() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("项目管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        manage_viewpager = (ViewPager) findViewById(R.id.manage_viewpager);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_sale1 = (TextView) findViewById(R.id.tv_sale1);
        tv_shelf = (TextView) findViewById(R.id.tv_shelf);
        tv_shelf1 = (TextView) findViewById(R.id.tv_shelf1);
        //viewpager
        final List<Fragment> fragmentList = new ArrayList<>();
        saleFragment = new SaleFragment();
        shelfFragment = new ShelfFragment();
        fragmentList.add(saleFragment);
        fragmentList.add(shelfFragment);
        // The adapter serves a fixed two-fragment list. Page 0 is SaleFragment and page 1 is
        // ShelfFragment, matching SALE and REMOVE.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }
        };
        manage_viewpager.setAdapter(pagerAdapter);
        manage_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The current item read from the pager equals i here. The switch maps 0 and 1 to
                // the constants and recolors the tabs; any other index leaves num and the colors
                // unchanged.
                num = manage_viewpager.getCurrentItem();
                switch (num) {
                    case 0:
                        num = SALE;
                        onChangeSelect();
                        break;
                    case 1:
                        num = REMOVE;
                        onChangeSelect();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The list is still empty at this point, so both counters show zero until initDatas runs.
        setNum();
    }

    /**
     * Counts entries whose flag equals SALE as on sale and every other flag as off shelf. With the
     * four entries from initDatas, all flag 0, the labels get 4 and 0.
     */
    public void setNum() {
        int on = 0;
        int down = 0;
        for (SaleEntity buty : list) {
            if (buty.getFlag() == SALE) {
                on++;
            } else {
                down++;
            }
        }
        tv_sale.setText(String.format(getString(R.string.tv_sale), on));
        tv_shelf.setText(String.format(getString(R.string.tv_shelf), down));
    }

    @Override
    protected void initEvents() {
        tv_sale.setOnClickListener(this);
        tv_shelf.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        String url = "http://www.juzi2.com/uploads/allimg/130619/1_130619193218_1.jpg";
        SaleEntity s1 = new SaleEntity(url, "因时活泉spa", 1000, 500, 0);
        SaleEntity s2 = new SaleEntity(url, "因时活泉spa", 700, 300, 0);
        SaleEntity s3 = new SaleEntity(url, "因时活泉spa", 5000, 520, 0);
        SaleEntity s4 = new SaleEntity(url, "因时活泉spa", 20, 210, 0);
        // Replaces the list rather than appending to it, so calling initDatas again does not
        // duplicate entries. setNum then refreshes both counters.
        list = new ArrayList<>();
        list.add(s1);
        list.add(s2);
        list.add(s3);
        list.add(s4);
        setNum();
    }

    /**
     * Builds a new list of the entries whose flag equals flag and leaves the shared list
     * untouched. When nothing matches it returns an empty list, never null.
     */
    public List<SaleEntity> initData(int flag) {
        List<SaleEntity> databean = new ArrayList<>();
        for (SaleEntity selectDown1 : list) {
            if (selectDown1.getFlag() == flag) {
                databean.add(selectDown1);
            }
        }
        return databean;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sale:
                // Changing the page also fires onPageSelected, which sets num and recolors the
                // tabs. The tapped tab's constant is then stored in num.
                manage_viewpager.setCurrentItem(0);
                onChangeSelect();
                num = SALE;
                break;
            case R.id.tv_shelf:
                manage_viewpager.setCurrentItem(1);
                onChangeSelect();
                num = REMOVE;
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Highlights the tab held in num. The chosen label gets the title color and its indicator view
     * gets a colored background, while the other label and indicator get the plain colors. Values
     * other than 0 and 1 change nothing.
     */
    private void onChangeSelect() {
        switch (num) {
            case 0:
                tv_sale.setTextColor(getResources().getColor(R.color.home_title));
                tv_shelf.setTextColor(getResources().getColor(R.color.main_font));
                tv_sale1.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_shelf1.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tv_sale.setTextColor(getResources().getColor(R.color.main_font));
                tv_shelf.setTextColor(getResources().getColor(R.color.home_title));
                tv_sale1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_shelf1.setBackgroundColor(getResources().getColor(R.color.home_title));
                break;
        }
    }
}
