/*
 * Shared steps for the toker tests. open signs in, taps the toker function in the role's main
 * screen grid, waits for the started intent and builds MainActivity from it through a controller,
 * so tests can deliver new intents later. tab clicks a bottom-bar tab and hands the intent that
 * click started back to the same controller, so the one screen switches tabs. fragment finds a
 * fragment by class among those the screen holds, and page fetches the web view's last URL again
 * and flattens its HTML to text.
 */
package com.norvania.yanruyubiz.activity.Toker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.BossAction;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the toker (拓客宝) tests do: open it from a main screen, switch its tabs, read its lists. */
public final class TokerScreens {

    private TokerScreens() {
    }

    /**
     * Signs in, taps 拓客宝 on the role's main screen and opens the toker screen it starts.
     * Robolectric's spinner calls its listener again on every setSelection(), which the toker
     * screen calls inside that listener; real Android does not, and with this setting neither
     * does Robolectric.
     */
    public static ActivityController<MainActivity> open(String phone) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity main = Screens.signIn(phone);
        tapToker(main);
        // A one-element array lets the lambda keep the started intent, since a captured local
        // variable cannot be reassigned.
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = Screens.started(main)) != null);
        // setup() runs the screen through create, start and resume with the intent the main screen
        // started, so its extras reach the screen.
        ActivityController<MainActivity> toker = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        Screens.settle();
        return toker;
    }

    /** Taps the 拓客宝 function of a role main screen. */
    public static void tapToker(Activity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are matched by tab type, so this works on any role's main screen that offers
            // the function.
            if ("TKB".equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // A role without the function fails here instead of waiting for an intent that never
        // comes.
        throw new AssertionError("no 拓客宝 on the main screen");
    }

    /** Taps a tab of the bottom bar: the screen brings itself back (single top) with that tab. */
    public static void tab(ActivityController<MainActivity> toker, int id) {
        Screens.click(toker.get(), id);
        // The started intent is delivered as a new intent to the existing screen instead of
        // opening a second one, which is how the chosen tab reaches the screen.
        toker.newIntent(Screens.started(toker.get()));
        Screens.settle();
    }

    /** The screen's fragment of a class (the manage tab's pages are added to the screen too). */
    public static <T extends Fragment> T fragment(MainActivity toker, Class<T> cls) {
        // The first fragment of the class wins. Fragments the manage tab adds are in the same
        // list, so a class matched by several of them gives the first one added.
        for (Fragment f : toker.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The text of the page that a web view loaded last, tags dropped and spaces removed. */
    public static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        try {
            // The page is fetched again from the server, not read from the web view, so it
            // reflects the server's state at the time of this call.
            InputStream in = new URL(url).openStream();
            try {
                // Single-line style blocks go first, then every tag, then all whitespace, so
                // "<b>团员总数</b> 4" becomes "团员总数4". Because . does not match line breaks, a style
                // block that spans lines is not removed whole.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("<style>.*?</style>", "").replaceAll("<[^>]*>", "").replaceAll("\\s", "");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any fetch or read failure becomes unchecked, so callers need no throws clause and
            // the test fails with the cause attached.
            throw new IllegalStateException(e);
        }
    }
}
