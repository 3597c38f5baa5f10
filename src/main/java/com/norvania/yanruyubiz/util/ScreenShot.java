/*
 * Draws the window's decor view into a full-size bitmap, writes that bitmap into the MediaStore
 * image collection under a time-stamped title, and reports success or failure with a toast, all on
 * the caller's thread.
 */
package com.norvania.yanruyubiz.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public class ScreenShot {

    /**
     * Saves what the activity shows to the phone's picture gallery and tells the user.
     */
    public static void shoot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view has zero size, and createBitmap cannot take a
        // zero side, so this case fails early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Toast.makeText(activity, "截图失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "screenshot_" + System.currentTimeMillis(), null);
        } catch (RuntimeException e) {
            uri = null;
        }
        // insertImage has already written the image by now, so the bitmap is freed before the
        // toast.
        bitmap.recycle();
        if (uri != null) {
            Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
