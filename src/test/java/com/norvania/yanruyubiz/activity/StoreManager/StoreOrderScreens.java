/*
 * Shared steps for the store manager's order, cashier and card tests. They start the API server
 * with a fixed day, open screens with string extras, and read or click the rows of list views and
 * the views of the latest dialog. The row helpers build every row through the unwrapped adapter,
 * so positions count data items only, and each row carries the listeners its adapter sets. Every
 * click helper idles the main looper afterwards, so work the click posts has run before the caller
 * asserts. A test that calls startServer must clear the day property when it ends, as the tests
 * here do in their @After.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the store manager's orders, cashier and cards do on the screens. */
public final class StoreOrderScreens {

    /** The day the seed's bookings and orders are dated against. */
    public static final String TODAY = "2026-12-14";
    /**
     * The account these tests sign in with as the store manager; the other helpers in this package
     * sign in with the same number.
     */
    public static final String MANAGER = "13800000001";

    private StoreOrderScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    public static void startServer() {
        // The property is set before the server starts, so the fixed day is already in place
        // whenever the server reads it.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Opens a screen of the app by its class, with string extras (name, value, ...). */
    public static Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The extras are read as name/value pairs: ("a", "1", "b", "2") puts a=1 and b=2. An odd
        // count reads past the array end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity screen = Screens.open(intent);
        Screens.settle();
        return screen;
    }

    /** The class a started intent names. */
    public static String screen(Intent intent) {
        assertNotNull("no screen was started", intent);
        // Fails with a clear message when nothing was started, instead of a NullPointerException
        // on getComponent().
        return intent.getComponent().getClassName();
    }

    /** The list's own adapter (without the header and footer rows a pull-to-refresh list adds). */
    public static Adapter data(ListView list) {
        Adapter adapter = list.getAdapter();
        // A pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, whose count and
        // positions include the header and footer rows. Unwrapping it makes position 0 the first
        // data item.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows of a list as its adapter makes them, with their listeners set. */
    public static List<View> rows(ListView list) {
        Adapter adapter = data(list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each call passes null as the recycled view, so the adapter builds a fresh row every
            // time. Clicks on that row run the listeners the adapter attached, but the rows the
            // list itself shows are not changed.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The texts of one view of each row. */
    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(text(row, id));
        }
        return out;
    }

    /** Clicks a view of a list's row. */
    public static void tapIn(ListView list, int position, int id) {
        // Fails with the view id when the row has no such view, rather than throwing a
        // NullPointerException on the click.
        View view = rows(list).get(position).findViewById(id);
        assertNotNull("no view " + id + " in the row", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view in the tree whose text is this. */
    public static TextView withText(View root, String text) {
        // The search is depth-first and checks the root before its children, so the first match in
        // layout order wins. It returns null when nothing in the tree has exactly this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog shown last. */
    public static View dialog() {
        // getLatestDialog returns the dialog shown most recently, even if it has already been
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the view with this text in the dialog shown last. */
    public static void tapInDialog(String text) {
        TextView view = withText(dialog(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a screen's result back to the screen (or its fragment) that started it for a result. */
    public static void result(Activity from, Intent started, Activity finished) {
        // The finished screen's result code and result intent are delivered to the starter as if
        // Android returned them. Idling the looper then runs the onActivityResult work that this
        // posts.
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the session of the signed-in account through the stand-in, as a logout elsewhere does. */
    public static void logout(String token) throws Exception {
        // Only the request itself matters: the response body is never read, just closed. A
        // connection failure propagates as an exception, and the token goes into the query without
        // encoding.
        InputStream in = new URL("http://api.example:8999/web/biz_logout.do?token=" + token).openStream();
        in.close();
    }
}
