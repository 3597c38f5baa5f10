/*
 * Checks the staff note screen for member 1: it opens showing her latest note, saves a new one,
 * and refuses an empty one. Setup signs in as staff, and open builds the screen from an intent
 * carrying the uid extra, the same extra the service screen passes.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddRemarkActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StaffScreens.startServer();
        main = StaffScreens.signIn();
    }

    /** The note screen for the customer 陈晓梅 (member 1), as the service screen opens it. */
    private AddRemarkActivity open() {
        Intent intent = new Intent(main, AddRemarkActivity.class);
        intent.putExtra("uid", "1");
        // settle lets the note load finish, so et_detail already shows the latest note when the
        // test reads it.
        AddRemarkActivity note = (AddRemarkActivity) Screens.open(intent);
        Screens.settle();
        return note;
    }

    @Test
    public void showsHerLatestNoteAndSavesANewOne() {
        AddRemarkActivity note = open();
        assertEquals("对薰衣草精油敏感，避免使用", text(note, R.id.et_detail));
        Screens.type(note, R.id.et_detail, "本次护理后略泛红，下次改用温和产品");
        // clickForToast returns the toast the submit produces; the screen closes only on success.
        assertEquals("添加成功", Screens.clickForToast(note, R.id.img_submit));
        assertTrue(note.isFinishing());

        // A freshly opened screen now shows the saved text, which proves it became her latest
        // note.
        assertEquals("本次护理后略泛红，下次改用温和产品", text(open(), R.id.et_detail));
    }

    @Test
    public void anEmptyNoteIsRefusedWithTheServersMessage() {
        AddRemarkActivity note = open();
        Screens.type(note, R.id.et_detail, "");
        // The refusal text comes from the server's answer, and the screen stays open for another
        // try.
        assertEquals("请输入备注内容", Screens.clickForToast(note, R.id.img_submit));
        assertFalse(note.isFinishing());
    }
}
