/*
 * Opens the change-stock screen directly after a store sign-in, checks its title and its 出库 and 入库
 * tabs, switches to 入库, and checks that the title bar's back button finishes the screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeStockActivityTest {

    @Test
    public void opensWithItsTabsAndBackCloses() {
        Screens.startServer();
        Screens.signIn("13800000001");
        Activity change = Screens.open(ChangeStockActivity.class);
        assertEquals("修改库存", text(change.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("出库 入库", text(change, R.id.tv_outdepot) + " " + text(change, R.id.tv_indepot));
        Screens.click(change, R.id.tv_indepot);
        Screens.click(change.findViewById(R.id.icd_title), R.id.ll_back);
        assertTrue(change.isFinishing());
    }
}
