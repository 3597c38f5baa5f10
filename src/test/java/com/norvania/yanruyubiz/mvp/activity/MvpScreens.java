/*
 * Shared helpers for the role-screen tests: starting the test server with a fixed current day,
 * signing in, and finding and tapping views on a fully laid-out screen. views(), tap() and
 * expand() lay the screen out first, so lists inside scroll views build every row. Views are then
 * found by walking the decor view tree and skipping anything not VISIBLE, which also skips hidden
 * subtrees. tap() climbs from a matching label to its RecyclerView row and clicks it, and
 * assertOpens() pairs entry names with the screen classes they should start.
 */
package com.norvania.yanruyubiz.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.CApplication;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the mvp role screens do: sign in, lay a screen out, tap its menu entries. */
public final class MvpScreens {

    /** The last day of the seed's week of orders. */
    public static final String TODAY = "2026-12-14";

    private MvpScreens() {
    }

    public static void startServer() {
        // The property is set before the server starts, so it is already in place when the server
        // starts up.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /**
     * Signs in on the login screen (password 123456) and waits until the application holds the
     * token; the login screen routes no regional manager, so this does not wait for a main screen.
     */
    public static void signInHere(String phone) {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.et_user, phone);
        Screens.type(login, R.id.et_pass, "123456");
        Screens.click(login, R.id.tv_login);
        Screens.waitFor(() -> !TextUtils.isEmpty(CApplication.getIntstance().getToken()));
    }

    /** Measures and lays out the whole screen, so lists inside scroll views make all their rows. */
    public static void layout(Activity activity) {
        // Idling the main looper first runs posted work, so the layout sees current content.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // An exact 720 × 20000 size gives lists room to create every row, not just those a
        // phone-sized screen would show.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 20000);
    }

    /** The shown views with this id, in screen order. */
    public static List<View> views(Activity activity, int id) {
        layout(activity);
        List<View> found = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // Returning here also skips every child, so nothing under a hidden view is ever collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The texts of the shown views with this id. */
    public static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(activity, id)) {
            // The cast expects every matching view to be a TextView; any other view would throw
            // ClassCastException.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps a view of the screen; returns the intent it started (null for none). */
    public static Intent click(Activity activity, int id) {
        Screens.click(activity, id);
        return Screens.started(activity);
    }

    /** Taps the row of a list that shows this text; returns the intent it started (null for none). */
    public static Intent tap(Activity activity, String text) {
        layout(activity);
        List<View> labels = new ArrayList<View>();
        collectText(activity.getWindow().getDecorView(), text, labels);
        for (View label : labels) {
            View row = label;
            // The climb stops when the next parent is a RecyclerView, leaving row as the list
            // item. If no RecyclerView lies above, it stops at the root, and that label is passed
            // over.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof RecyclerView) {
                Screens.forgetTaps();
                // performClick returns true only if a click listener ran, so a row without one
                // fails the test here.
                assertTrue(row.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return Screens.started(activity);
            }
        }
        // Matching labels outside any RecyclerView row never count, so reaching here means no list
        // row shows this text.
        throw new AssertionError("no entry " + text);
    }

    /**
     * Taps each entry (name, then the screen class it opens, or null for none) and checks the
     * screen it started.
     */
    public static void assertOpens(Activity activity, Object... entries) {
        // Entries alternate a name and a class; an odd count throws ArrayIndexOutOfBoundsException
        // at i + 1.
        for (int i = 0; i < entries.length; i += 2) {
            Intent started = tap(activity, (String) entries[i]);
            String expected = entries[i + 1] == null ? null : ((Class<?>) entries[i + 1]).getName();
            // The entry name is the assertion message, so a failure names the entry that opened
            // the wrong screen.
            assertEquals((String) entries[i], expected, started == null ? null : started.getComponent().getClassName());
        }
    }

    /** Taps the header of a menu group (its name in txt_shop) to show all its entries. */
    public static void expand(Activity activity, String group) {
        for (View title : views(activity, R.id.txt_shop)) {
            if (group.equals(((TextView) title).getText().toString())) {
                ((View) title.getParent()).performClick();
                // Idling after the header's parent is clicked lets the group expand before the
                // next lookup sees its entries.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no group " + group);
    }

    private static void collectText(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a label whose whole text equals the given text matches; substrings do not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, found);
            }
        }
    }
}
