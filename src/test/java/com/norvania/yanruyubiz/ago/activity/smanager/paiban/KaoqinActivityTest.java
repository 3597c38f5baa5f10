/*
 * Tests KaoqinActivity, the store's attendance list: a manager account sees two beauticians in
 * order, and tapping the second opens StaffFundefinedActivity with that beautician's id and name.
 * A beautician account gets no list, only the server's refusal message as a toast.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.StoreManager.StaffFundefinedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KaoqinActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    private static String name(ListView list, int position) {
        // The row is built straight from the adapter with no recycled view, so it can be read
        // without layout.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsTheStoresBeauticiansAndOpensOnesAttendance() {
        Screens.signIn("13800000001");
        KaoqinActivity screen = Screens.open(KaoqinActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.ml_kaoqin);
        // The adapter count is polled because the list is filled when the answer arrives.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李娜", name(list, 0));
        assertEquals("赵敏", name(list, 1));

        // The second row is tapped; the extras checked below must match its entry.
        list.performItemClick(null, 1, 1);
        Intent started = Screens.started(screen);
        assertEquals(StaffFundefinedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("103", started.getStringExtra("bId"));
        assertEquals("赵敏", started.getStringExtra("name"));

        Screens.click(screen, R.id.ll_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBeauticianIsRefusedWithTheServersMessage() {
        Screens.signIn("13800000002");
        Screens.open(KaoqinActivity.class);
        // The refusal arrives only as a toast, so the wait is for any toast before its text is
        // checked.
        Screens.waitFor(() -> Screens.toast() != null);
        assertEquals("该账号没有此权限", Screens.toast());
    }
}
