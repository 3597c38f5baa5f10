package com.norvania.yanruyubiz.activity.Boss;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.BossAction;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the owner's tests do: sign in, tap a function of the main screen, read lists and pages. */
public final class BossScreens {

    /** The last day of the seed's week of orders. */
    public static final String TODAY = "2026-12-14";
    public static final String OWNER = "13800000000";
    public static final String MANAGER = "13800000001";
    public static final String BEAUTICIAN = "13800000002";

    private BossScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    public static void startServer() {
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Taps the main screen's function of this tabType; returns the intent it started (null for none). */
    public static Intent tap(Activity main, String tabType) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            if (tabType.equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                return Screens.started(main);
            }
        }
        throw new AssertionError("no function " + tabType + " on the main screen");
    }

    /** Signs in as the owner and opens the screen of a function of the main screen. */
    public static Activity enter(String tabType) {
        Activity main = Screens.signIn(OWNER);
        Activity screen = Screens.open(tap(main, tabType));
        Screens.settle();
        return screen;
    }

    /** The screen's fragment of a class. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A list's row as its adapter makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The class name of the screen an intent starts. */
    public static String screen(Intent intent) {
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    /** The text of the page that a web view loaded last, tags dropped and spaces removed. */
    public static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        try {
            InputStream in = new URL(url).openStream();
            try {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("<style>.*?</style>", "").replaceAll("<script>.*?</script>", "")
                        .replaceAll("<[^>]*>", "").replaceAll("\\s", "");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
