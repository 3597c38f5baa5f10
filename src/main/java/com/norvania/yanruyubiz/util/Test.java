/*
 * Fetches an image over HTTP into memory and decodes it twice, first only its size and then a
 * power-of-two subsampled copy, before scaling the result to fit the requested box. Every failure
 * along the way gives a null result, including a malformed URL (a MalformedURLException is an
 * IOException) and a non-200 answer.
 */
package com.norvania.yanruyubiz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Test {

    /**
     * Downloads the image at url and scales it to fit inside width x height, keeping its shape.
     * Blocks while downloading, so call it off the main thread. Null when there is no url or the
     * image cannot be had.
     */
    public static Bitmap getFitDrawable(String url, int width, int height) {
        if (url == null || url.trim().length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        byte[] data;
        try {
            data = download(url.trim());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least the box
        // size. Example: 2000x1500 into 300x300 goes to 2 (1000x750), then 4 (500x375), and stops
        // because 250 < 300, so 500x375 is decoded.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes the whole picture fit. In the example, min(300/500, 300/375) =
        // 0.6 gives 300x225. A picture smaller than the box is scaled up the same way.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap can return its input unchanged, and that bitmap must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Reads the whole body into a byte array because it is decoded twice. A non-200 code or either
     * 15-second timeout ends in an IOException, and the connection is closed in every case.
     */
    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
