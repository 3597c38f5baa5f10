/*
 * Shared helpers for the training tests, built on Screens: they start the server with the training
 * day set, sign in and reach the training platform, open screens with string extras, and read or
 * tap list rows. Every helper that opens a screen calls Screens.settle afterwards, so a screen's
 * first answers are shown before a test asserts on it. Lists are read through their adapters, and
 * positions given by tests never count the header and footer rows that pull-to-refresh adds. The
 * last helper plays the union-pay plugin's part for the payment screen.
 */
package com.norvania.yanruyubiz.activity.train;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the training tests do: enter the training platform from a main screen, open its screens, read lists. */
final class TrainScreens {

    /** The day the seed's lectures are dated around. */
    static final String TODAY = "2026-12-14";
    /**
     * Accounts by phone, one for each role the training tests sign in as.
     */
    static final String OWNER = "13800000000";
    static final String MANAGER = "13800000001";
    static final String BEAUTICIAN = "13800000002";

    private TrainScreens() {
    }

    static void startServer() {
        // The property is set before Screens.startServer runs, so the seeded lecture dates line up
        // with TODAY.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in and taps the main screen's 培训平台 function; returns the training platform's main screen. */
    static MainActivity enter(String phone) {
        Activity main = Screens.signIn(phone);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_function);
        // Scans the function grid for the item whose tab type is PXPT and clicks it as a tap
        // would; the view argument is null because nothing here reads it.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("PXPT".equals(tabType(grid.getItemAtPosition(i)))) {
                grid.performItemClick(null, i, i);
                MainActivity train = (MainActivity) Screens.next(main);
                Screens.settle();
                return train;
            }
        }
        throw new AssertionError("no 培训平台 on the main screen of " + phone);
    }

    /**
     * Reads getTabType reflectively, so the grid's item class need not be known here; any
     * reflection failure becomes an IllegalStateException that fails the test.
     */
    private static String tabType(Object item) {
        try {
            return (String) item.getClass().getMethod("getTabType").invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a screen with string extras, as the screen that starts it would. */
    static Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as name and value pairs: ("wId", "1") puts one extra, and an odd count fails
        // with an index error on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity screen = Screens.open(intent);
        Screens.settle();
        return screen;
    }

    /** Opens the screen that this one started last, and lets its answers arrive. */
    static Activity next(Activity from) {
        Activity screen = Screens.next(from);
        Screens.settle();
        return screen;
    }

    /** Waits for the screen to start another (an answer of the stand-in leads there) and opens it. */
    static Activity waitNext(Activity from) {
        // Polls until the screen has started another activity, for starts that follow a server
        // answer rather than the tap itself.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    /**
     * A PullToRefreshListView is unwrapped to its inner ListView, so callers always get the list
     * that holds the adapter and the header rows.
     */
    static ListView list(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no list " + id, view);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The rows of a list, without the headers and footers that pull-to-refresh adds. */
    static int rows(ListView list) {
        // Example: a list with one header, no footer and four items reports getCount 5, so rows
        // returns 4.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A list's row as its adapter makes it. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds a fresh view from the adapter instead of reading an on-screen child, so rows off
        // screen can be read too; the header count is added because the adapter's positions
        // include the headers.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Taps a row of a list (position without headers). */
    static void tapRow(ListView list, int position) {
        // The click needs the adapter position, headers included: with one header, row 0 is
        // position 1, and the item id is read at that same position.
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), p, list.getAdapter().getItemId(p));
    }

    /** The visible fragment of a class on a screen. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        // Only a visible fragment counts, so a test must switch to a tab before asking for that
        // tab's fragment.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static Dialog dialog() {
        // The latest dialog any screen has shown; the test fails when there is none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /**
     * Lets the payment screen's union-pay plugin answer: opens the plugin screen it started for a
     * result and hands that screen's answer back to it.
     */
    static void unionPayAnswers(Activity paying) {
        ShadowActivity shadow = shadowOf(paying);
        // The plugin may start after a server answer, so the queue is polled, and other screens
        // queued ahead of the plugin are discarded.
        Screens.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            // screens started earlier in the test stand in the same queue: drop them
            while (next != null && !com.unionpay.uppay.PayActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                shadow.getNextStartedActivityForResult();
                next = shadow.peekNextStartedActivityForResult();
            }
            return next != null;
        });
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The plugin screen is created so its own code sets a result; that code and intent are
        // handed to the payment screen's onActivityResult, as the system would when the plugin
        // finishes.
        Activity plugin = Screens.open(started.intent);
        shadow.receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        Screens.settle();
    }
}
