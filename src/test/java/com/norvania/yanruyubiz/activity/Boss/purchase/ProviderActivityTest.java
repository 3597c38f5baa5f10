/*
 * Tests the supplier page reached from the first cell of the shop home's supplier grid. It covers
 * the page header, its four listed wares, the tab that swaps the ware list for the introduction,
 * and the collect toggle with its confirmation dialog. Each test starts the server with the fixed
 * day and enters through the full sign-in path. Each test also clears the day property when it
 * ends, so the tests don't depend on their order.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A supplier's page: its head, its wares, its introduction and collecting it. */
@RunWith(RobolectricTestRunner.class)
public class ProviderActivityTest {

    private ProviderActivity supplier;
    private ListView wares;

    /** The shop's home → the first supplier of its supplier grid. */
    @Before
    public void enter() {
        PurchaseScreens.startServer();
        MainTabActivity shop = PurchaseScreens.shop();
        ((GridView) shop.findViewById(R.id.grid1)).performItemClick(null, 0, 0);
        supplier = (ProviderActivity) Screens.next(shop);
        wares = PurchaseScreens.list(supplier, R.id.lv_list);
        // The page is ready only when both answers have arrived: the ware list holds the seed's
        // four wares and the header name is filled. Asserting earlier would read an empty screen.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4 && text(supplier, R.id.tv_name).length() > 0);
    }

    @After
    public void clearToday() {
        // The day is a JVM-wide system property, so it is cleared after every test to keep it from
        // reaching test classes that do not set it.
        PurchaseScreens.clearToday();
    }

    @Test
    public void showsTheSupplierAndItsBestSellingWares() {
        assertEquals("广州美颜生物科技", text(supplier, R.id.txt_title));
        assertTrue(text(supplier, R.id.tv_price).startsWith("专注院线补水"));
        // The tv_yishou CheckBox shows whether the supplier is collected. The seed starts it
        // collected, which the third test relies on.
        assertTrue(((CheckBox) supplier.findViewById(R.id.tv_yishou)).isChecked());
        assertEquals("玻尿酸补水面膜 已售356", text(row(wares, 0), R.id.tv_name) + " " + text(row(wares, 0), R.id.tv_yishou));
        // Clicking the second ware (position 1) must start the goods detail with that ware's id as
        // its goodsId extra.
        wares.performItemClick(null, 1, 1);
        assertEquals("2", startedFrom(supplier).getStringExtra("goodsId"));
    }

    @Test
    public void theIntroductionTabShowsTheIntroductionInsteadOfTheWares() {
        Screens.click(supplier, R.id.tv_intro);
        assertEquals(View.VISIBLE, supplier.findViewById(R.id.intro).getVisibility());
        // The introduction and the ware list share one place: one is VISIBLE while the other is
        // GONE, and tapping tv_xiaoliang switches back to the list.
        assertEquals(View.GONE, supplier.findViewById(R.id.lv_list).getVisibility());
        assertTrue(text(supplier, R.id.intro).contains("48小时内发货"));
        Screens.click(supplier, R.id.tv_xiaoliang);
        assertEquals(View.VISIBLE, supplier.findViewById(R.id.lv_list).getVisibility());
    }

    @Test
    public void unCollectingAsksFirstAndCollectingAgainDoesNot() {
        CheckBox collected = (CheckBox) supplier.findViewById(R.id.tv_yishou);
        Screens.click(supplier, R.id.rl_coll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消收藏吗？", text(dialog.getWindow().getDecorView(), R.id.message));
        // Un-collecting goes through the dialog; only its confirm button sends the request, after
        // which the box turns off.
        dialog.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> !collected.isChecked());
        Screens.click(supplier, R.id.rl_coll);
        Screens.waitFor(collected::isChecked);
        // Collecting again shows no new dialog: the latest dialog is still the very instance
        // confirmed above.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
