/*
 * Tests the brand area opened from the home's 更多 link: a list of the four seed suppliers, each row
 * holding a grid of some of its wares and a collect box. Tapping a ware opens the goods detail,
 * and tapping a row opens the supplier page with its id and name. The collect box collects at once
 * but asks before un-collecting.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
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

/** 品牌专区: every supplier with some of its wares, collecting them, opening them. */
@RunWith(RobolectricTestRunner.class)
public class YiQiMoreActivityTest {

    private YiQiMoreActivity more;
    private ListView suppliers;

    /** The shop's home → 更多. */
    @Before
    public void enter() {
        PurchaseScreens.startServer();
        MainTabActivity shop = PurchaseScreens.shop();
        Screens.click(shop, R.id.tv_more);
        more = (YiQiMoreActivity) Screens.next(shop);
        suppliers = (ListView) more.findViewById(R.id.lv_list);
        // Rows are read only after all four suppliers have arrived.
        Screens.waitFor(() -> suppliers.getAdapter().getCount() == 4);
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /**
     * Reads the collect box of a shown row; positions count from 0.
     */
    private boolean collected(int position) {
        return ((CheckBox) row(suppliers, position).findViewById(R.id.ch_choose)).isChecked();
    }

    @Test
    public void listsTheSuppliersWithTheirWaresAndOpensThem() {
        assertEquals("上海丽肤化妆品", text(row(suppliers, 1), R.id.tv_name));
        GridView wares = (GridView) row(suppliers, 1).findViewById(R.id.grid);
        assertEquals(3, wares.getCount());
        wares.performItemClick(null, 0, 0);
        // The first ware of the second supplier's grid is the goods with id "6".
        assertEquals("6", startedFrom(more).getStringExtra("goodsId"));
        suppliers.performItemClick(null, 1, 1);
        Intent supplier = startedFrom(more);
        // The supplier page receives the id and the name as separate string extras.
        assertEquals("2 上海丽肤化妆品", supplier.getStringExtra("id") + " " + supplier.getStringExtra("name"));
    }

    @Test
    public void collectingAndUnCollectingASupplier() {
        assertEquals(false, collected(1));
        // Row 1 starts uncollected, and collecting it needs no confirmation.
        row(suppliers, 1).findViewById(R.id.rl_coll).performClick();
        Screens.waitFor(() -> collected(1));
        row(suppliers, 0).findViewById(R.id.rl_coll).performClick();
        // Row 0 starts collected, so its tap shows the confirmation dialog; only the dialog's
        // submit button un-collects.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> !collected(0));
    }
}
