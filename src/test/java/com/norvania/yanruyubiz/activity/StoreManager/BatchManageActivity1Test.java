/*
 * Tests the on-shelf and off-shelf screen, opened directly after sign-in, which holds two fragment
 * pages whose counts show in its tab titles. Goods checked in one page's manage mode and confirmed
 * in the dialog move to the other page, and both the counts and the lists follow. A row click
 * opens the goods detail, and the tab titles switch the pager.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.StoreManager.SaleFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.ShelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatchManageActivity1Test {

    private FragmentActivity manage;

    @Before
    public void open() {
        Screens.startServer();
        Screens.signIn("13800000001");
        manage = Screens.open(BatchManageActivity1.class);
        Screens.settle();
    }

    private View page(Class<? extends Fragment> cls) {
        // Both pages hold a list with the id lv_list, so an activity-wide lookup would find only
        // one; searching each fragment's view picks the right list.
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    @Test
    public void goodsTakenOffOrPutOnTheShelfMoveToTheOtherTab() {
        assertEquals("上架(4) 下架(0)", text(manage, R.id.tv_sale) + " " + text(manage, R.id.tv_shelf));
        View sale = page(SaleFragment.class);
        ListView onSale = (ListView) sale.findViewById(R.id.lv_list);
        assertEquals(4, onSale.getAdapter().getCount());

        Screens.click(sale, R.id.ll_manage);
        // ll_manage puts the page into manage mode, shown by ll_managetwo becoming visible.
        assertEquals(View.VISIBLE, sale.findViewById(R.id.ll_managetwo).getVisibility());
        ((CheckBox) row(onSale, 0).findViewById(R.id.im_choose)).setChecked(true);
        Screens.click(sale, R.id.ll_shelf);
        // The confirmation is the latest dialog, so the test reads and clicks inside its decor
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定下架所选商品吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        Screens.click(dialog.getWindow().getDecorView(), R.id.ok_button);

        // Moving one checked item turns 4 on and 0 off into 3 and 1, in the titles and in both
        // lists.
        assertEquals("上架(3) 下架(1)", text(manage, R.id.tv_sale) + " " + text(manage, R.id.tv_shelf));
        assertEquals(3, onSale.getAdapter().getCount());
        View shelf = page(ShelfFragment.class);
        ListView offShelf = (ListView) shelf.findViewById(R.id.lv_list);
        assertEquals(1, offShelf.getAdapter().getCount());

        Screens.click(shelf, R.id.ll_manage);
        // On the off-shelf page the move button's label reads 上架.
        assertEquals("上架", text(shelf, R.id.tv_shelf));
        ((CheckBox) row(offShelf, 0).findViewById(R.id.im_choose)).setChecked(true);
        Screens.click(shelf, R.id.ll_shelf);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定上架所选商品吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        Screens.click(dialog.getWindow().getDecorView(), R.id.ok_button);
        assertEquals("上架(4) 下架(0)", text(manage, R.id.tv_sale) + " " + text(manage, R.id.tv_shelf));
        assertEquals(4, onSale.getAdapter().getCount());
    }

    @Test
    public void aGoodsOpensItsDetailAndTheTabsSwitchPages() {
        ListView onSale = (ListView) page(SaleFragment.class).findViewById(R.id.lv_list);
        // Passes the view built by row, so the item listener gets a real view at position 0.
        onSale.performItemClick(row(onSale, 0), 0, 0);
        Intent detail = Screens.started(manage);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        GoodsDetailActivity goods = (GoodsDetailActivity) Screens.open(detail);
        assertEquals("商品详情", text(goods.findViewById(R.id.icd_title), R.id.txt_title));

        Screens.click(manage, R.id.tv_shelf);
        // tv_shelf on the activity is the off-shelf tab title; clicking it moves the pager to page
        // 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) manage.findViewById(R.id.manage_viewpager)).getCurrentItem());
    }
}
