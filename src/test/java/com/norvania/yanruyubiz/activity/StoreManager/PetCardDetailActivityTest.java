/*
 * Opens the stored-value card detail screen straight from its intent and checks that its pager
 * holds a consumption record page and a recharge record page, switched by the two tab labels.
 * Setup signs the manager in against the stub server from StoreOrderScreens.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.StoreManager.ConsumptionRecordFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.RechargeRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored-value card detail (opened by its intent: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class PetCardDetailActivityTest {

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        Screens.signIn(StoreOrderScreens.MANAGER);
    }

    /**
     * System properties are global to the JVM, so clearing this one after each test keeps a value
     * set during a test out of the next one.
     */
    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void itsTwoRecordPagesAreSwitched() {
        Activity detail = StoreOrderScreens.open(PetCardDetailActivity.class);
        ViewPager pages = (ViewPager) detail.findViewById(R.id.pd_viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
        // Page order is fixed: consumption record at 0, recharge record at 1.
        assertTrue(adapter.getItem(0) instanceof ConsumptionRecordFragment);
        assertTrue(adapter.getItem(1) instanceof RechargeRecordFragment);
        // A non-null view means the fragment that getItem returns has already built its view, and
        // that view holds a list.
        assertNotNull(adapter.getItem(0).getView().findViewById(R.id.lv_list));
        Screens.click(detail, R.id.pd_tv_notice);
        // The notice tab moves the pager to page 1 and the order tab moves it back to 0.
        assertEquals(1, pages.getCurrentItem());
        assertNotNull(adapter.getItem(1).getView().findViewById(R.id.lv_list));
        Screens.click(detail, R.id.pd_tv_order);
        assertEquals(0, pages.getCurrentItem());
    }
}
