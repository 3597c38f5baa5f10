/*
 * Opens the help screen with a role type extra and checks its title, the URL its WebView loaded,
 * and the content the local test server returns for that URL. Robolectric's shadow WebView only
 * records the loaded URL, so the test fetches the page itself, keeping the path and sending it to
 * the test server's host and port.
 */
package com.norvania.yanruyubiz.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpDetailActivityTest {

    @Before
    public void start() {
        MvpScreens.startServer();
    }

    @Test
    public void showsTheHelpPageOfTheRole() throws Exception {
        // The type extra "3" selects which role's title and help page the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class).putExtra("type", "3");
        HelpDetailActivity screen = Screens.open(HelpDetailActivity.class, intent);
        TextView title = (TextView) screen.findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        assertEquals("区域经理权限使用说明", title.getText().toString());

        String url = shadowOf((WebView) screen.findViewById(R.id.help_webview)).getLastLoadedUrl();
        assertEquals("http://www.help-site.example/bz/jl", url);
        // the page the web view loads, as the stand-in serves it
        try (InputStream in = new URL("http://api.example:8999" + new URL(url).getPath()).openStream()) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The page is the assertion message, so a failure prints what was served.
            assertTrue(page, page.contains("区域经理权限使用说明") && page.contains("所辖门店"));
        }
    }
}
