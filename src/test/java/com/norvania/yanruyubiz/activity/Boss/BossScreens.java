/*
 * Gathers what the owner's screen tests share on top of Screens: starting the seeded server with a
 * fixed today, signing in as the owner to open a main-screen function, finding a fragment, and
 * naming the screen an intent starts. page and html read back what a WebView loaded by fetching
 * its last URL again and returning the body as text, either raw or stripped to bare text.
 * startServer must run before enter, and callers clear the today property afterwards.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.norvania.yanruyubiz.Screens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the owner's tests do: sign in, tap a function of the main screen, read lists and pages. */
public final class BossScreens {

    /** The last day of the seed's week of orders. */
    public static final String TODAY = "2026-12-14";
    /**
     * Phones of the seed's owner, manager and beautician accounts; tests sign in with them or
     * compare them with shown text and intent extras.
     */
    public static final String OWNER = "13800000000";
    public static final String MANAGER = "13800000001";
    public static final String BEAUTICIAN = "13800000002";

    private BossScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    public static void startServer() {
        // The property is set before the server starts so the seed's figures are computed from
        // that day.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in as the owner and opens the screen of a function of the main screen. */
    public static Activity enter(String tabType) {
        return Screens.enter(OWNER, tabType);
    }

    /** The screen's fragment of a class. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        // Returns the first fragment that is an instance of the class, subclasses included; with
        // no match the test fails with an AssertionError naming the class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The class name of the screen an intent starts. */
    public static String screen(Intent intent) {
        // A null intent fails with a clear message instead of a NullPointerException on
        // getComponent.
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    /** The text of the page that a web view loaded last, tags dropped and spaces removed. */
    public static String page(WebView web) {
        // Style and script blocks go first so their contents do not survive as text, then every
        // tag, then all whitespace; for example "<p>a b</p>" becomes "ab". Without the DOTALL flag
        // a block that spans lines is not removed by the first two patterns.
        return html(web).replaceAll("<style>.*?</style>", "").replaceAll("<script>.*?</script>", "")
                .replaceAll("<[^>]*>", "").replaceAll("\\s", "");
    }

    /** The page that a web view loaded last, as the server sent it. */
    public static String html(WebView web) {
        // Robolectric records the URL without fetching it, so the page is fetched again from that
        // URL.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        try {
            InputStream in = new URL(url).openStream();
            try {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including a bad URL or a failed read, is rethrown unchecked so callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
