/*
 * Checks the staff service screen reached through FWGK: an expandable list of the customers she
 * served, each with her items and counts, filtered by the period in the spinner, plus each
 * customer's note button. customer flattens one group and its children into one line.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    private ServiceActivity service;
    private ExpandableListView list;

    @Before
    public void open() {
        StaffScreens.startServer();
        service = (ServiceActivity) StaffScreens.enter(StaffScreens.signIn(), "FWGK");
        list = (ExpandableListView) service.findViewById(R.id.lv_list);
    }

    /** A customer's row and her items with their counts: "陈晓梅: 抗衰紧致护理 1, 面部深层清洁 1". */
    private String customer(int group) {
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // The group view is built with no convert view and marked collapsed; children are read
        // through the adapter, so they count whether or not the group is open on screen.
        StringBuilder s = new StringBuilder(text(rows.getGroupView(group, false, null, list), R.id.tv_name) + ":");
        for (int i = 0; i < rows.getChildrenCount(group); i++) {
            View child = rows.getChildView(group, i, false, null, list);
            // tv_beizhu in a child row holds the item's count, joined after a space.
            s.append(i == 0 ? " " : ", ").append(text(child, R.id.tv_name)).append(' ').append(text(child, R.id.tv_beizhu));
        }
        return s.toString();
    }

    @Test
    public void listsTheCustomersSheServedInTheChosenDays() {
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("王芳: 补水保湿护理 2", customer(0));
        // Her items are listed in the order the adapter gives them.
        assertEquals("陈晓梅: 抗衰紧致护理 1, 面部深层清洁 1", customer(2));

        ((Spinner) service.findViewById(R.id.sp_list)).setSelection(1);
        // The spinner's second period also counts a second 抗衰紧致护理 for her, raising that count from
        // 1 to 2.
        Screens.waitFor(() -> customer(2).equals("陈晓梅: 抗衰紧致护理 2, 面部深层清洁 1"));
    }

    @Test
    public void aCustomersNoteButtonOpensTheNoteScreenForHer() {
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        View group = list.getExpandableListAdapter().getGroupView(2, false, null, list);
        // The note button sits on the customer's group row, here group 2.
        group.findViewById(R.id.tv_beizhu).performClick();
        Intent note = Screens.started(service);
        assertEquals(AddRemarkActivity.class.getName(), note.getComponent().getClassName());
        // The intent carries her uid "1", the same member the note screen tests open.
        assertEquals("1", note.getStringExtra("uid"));
    }
}
