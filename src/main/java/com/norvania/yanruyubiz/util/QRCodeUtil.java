/*
 * createQRImage encodes the content into a bit matrix, copies it pixel by pixel into an ARGB
 * bitmap, and optionally draws the logo over the centre with addLogo. It then compresses the
 * result to the given path. getFileRoot is independent and only picks a folder.
 */
package com.norvania.yanruyubiz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures (ZXing encodes them).
 */
public class QRCodeUtil {

    /**
     * Writes a width x height QR code of content to filePath as JPEG, with the logo (if any) in
     * its middle at a fifth of its width. False when there is nothing to encode or the file
     * cannot be written.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0 || filePath == null) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 lets non-ASCII content, such as Chinese text, be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction, so the code still reads with the logo over its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 1 keeps the quiet zone to one module, narrower than ZXing's default, so
            // more of the picture holds the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            // Content too long for any QR code makes ZXing throw WriterException, which ends as
            // false below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 300, point (5, 2) is entry 2 * 300 + 5 = 605.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                addLogo(bitmap, logo);
            }
            File file = new File(filePath);
            File dir = file.getParentFile();
            // If the missing folder cannot be made, there is nowhere to write, so the method stops
            // before opening a stream.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The finally block closes the stream even when compress throws; an IOException
                // from close also ends as false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            return false;
        }
    }

    /**
     * The folder for the app's own pictures: its folder on external storage when that is
     * mounted, else its internal files folder.
     */
    public static String getFileRoot(Context context) {
        // getExternalFilesDir can still return null while storage reads as mounted, hence the
        // second check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private static void addLogo(Bitmap code, Bitmap logo) {
        int codeWidth = code.getWidth();
        int codeHeight = code.getHeight();
        // The scale brings the logo to a fifth of the code's width and keeps its aspect ratio: a
        // 500 px code and a 200 x 100 logo give 0.5, so the logo is drawn at 100 x 50.
        float scale = codeWidth / 5f / logo.getWidth();
        int w = Math.max(1, Math.round(logo.getWidth() * scale));
        int h = Math.max(1, Math.round(logo.getHeight() * scale));
        // Centring that 100 x 50 logo on a 500 x 500 code gives left 200 and top 225.
        int left = (codeWidth - w) / 2;
        int top = (codeHeight - h) / 2;
        Canvas canvas = new Canvas(code);
        // A null source rectangle takes the whole logo, stretched into the destination. The canvas
        // draws into code itself, changing that bitmap in place.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
    }
}
