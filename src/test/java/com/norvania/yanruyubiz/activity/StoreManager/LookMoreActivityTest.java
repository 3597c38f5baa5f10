/*
 * Follows staff navigation to a member's package cards. The path is the member list, a tap on its
 * last row, the member detail, and then "more". Each screen is built from the intent its
 * predecessor started, so a change to any link in that chain breaks the test. A member of another
 * store, opened directly, gets an empty list rather than an error.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookMoreActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreStaffScreens.startServer();
        // signIn returns the staff main screen, which both tests use as the parent for the screens
        // they start.
        main = StoreStaffScreens.signIn();
    }

    @Test
    public void listsTheMembersPackageCards() {
        Activity members = StoreStaffScreens.enter(main, "HYGL");
        ListView rows = (ListView) members.findViewById(R.id.vm_lv_list);
        // The last row is the member whose cards are checked below, so this depends on the order
        // of the server's member list.
        StoreStaffScreens.tapRow(rows, rows.getCount() - 1);
        Activity detail = StoreStaffScreens.open(Screens.started(members));
        Screens.click(detail, R.id.txt_more);
        Activity more = StoreStaffScreens.open(Screens.started(detail));
        assertEquals("套餐卡列表", text(more.findViewById(R.id.icd_title), R.id.txt_title));
        ListView list = (ListView) more.findViewById(R.id.ml_data);
        // Three cards are expected; the first row is checked for its card name and the second for
        // its remaining-use text.
        assertEquals(3, list.getCount());
        assertEquals("面部深层清洁10次卡", text(Screens.row(list, 0), R.id.tv_spname));
        assertEquals("剩余3次", text(Screens.row(list, 1), R.id.tv_spnum));
    }

    @Test
    public void anotherStoresMemberShowsNoCards() {
        // Launched directly with user_id 5, a member of another store, because the list only holds
        // this store's members.
        Activity more = StoreStaffScreens.open(new Intent(main, LookMoreActivity.class).putExtra("user_id", "5"));
        assertEquals(0, ((ListView) more.findViewById(R.id.ml_data)).getCount());
    }
}
