/*
 * Tests LuckDrawActivity's WebView page: setup signs in and opens the screen, keeping its
 * web_view. read() fetches a URL over a plain connection, so the page's text is checked from the
 * server's answer instead of from rendering. The upload test writes a real JPEG, hands its path to
 * postimg and reads the uploaded id back out of the javascript URL the activity then loads. The
 * back test calls the page's Android bridge the way page script would.
 */
package com.norvania.yanruyubiz.ago.activity.satff;

import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Native graphics mode makes Bitmap.compress write real JPEG bytes for the upload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckDrawActivityTest {

    private LuckDrawActivity draw;
    private WebView page;

    @Before
    public void open() {
        Screens.startServer();
        Screens.signIn("13800000002");
        draw = Screens.open(LuckDrawActivity.class);
        page = (WebView) draw.findViewById(R.id.web_view);
    }

    private static String read(String url) throws Exception {
        // The loaded URL is fetched again from the test server, since the WebView does not render
        // the page here.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheBrandsDrawAndTakesAnUploadedPhoto() throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(read(url).contains("女神季·晒美照赢好礼"));

        File photo = new File(draw.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 60×60 image at JPEG quality 90 is enough for the upload.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        draw.postimg(photo.getPath());
        waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:uploadReady('"));
        // The regex keeps what lies between "('" and "')", so "javascript:uploadReady('42')"
        // yields "42".
        String id = shadowOf(page).getLastLoadedUrl().replaceAll(".*\\('(.*)'\\).*", "$1");
        // what the page's uploadReady does: it loads itself with the photo
        assertTrue(read(url + "&photo=" + id).contains("你已参加"));
    }

    @Test
    public void pagesBackLinkClosesTheScreen() throws Exception {
        // The bridge object is registered under "demo"; its method is called by reflection because
        // its class is not visible here.
        Object demo = shadowOf(page).getJavascriptInterface("demo");
        demo.getClass().getMethod("webForAndroid", String.class).invoke(demo, "back_android");
        // Finishing is posted to the main looper, so it has to be idled before isFinishing turns
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(draw.isFinishing());
    }
}
