/*
 * Each getInstance call makes a new Camera, so the state that must outlive the trip to another app
 * is static and shared by all instances: the photo Uri and the last cut path. takePhoto and
 * choosePhoto only launch an intent through start. The caller then passes the answer to
 * setPhotoZoom, which decodes, cuts, saves into a cache directory and reports back through answer,
 * and getPath reads the saved file after that. With a fragment, requests and answers go through
 * it; without one, they go through the activity.
 */
package com.norvania.yanruyubiz.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture for upload in three steps, each answered in the caller's onActivityResult:
 * startCamera(true) takes a photo (request 2) and startCamera(false) picks one from the gallery
 * (request 1); setPhotoZoom cuts the photo to the size asked for and answers request 3 with
 * RESULT_OK; getPath then gives the file of the cut picture.
 */
public class Camera {

    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    /** Where the camera app writes the photo being taken. */
    private static Uri sPhotoUri;
    /** The last cut picture. */
    private static String sPath;

    /**
     * activity supplies the content resolver, package manager, cache directories and toasts;
     * fragment, when set, starts the requests and receives the answers.
     */
    private final Activity activity;
    private final Fragment fragment;

    private Camera(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Camera getInstance(Activity activity) {
        return new Camera(activity, null);
    }

    /** Answers go to the fragment's onActivityResult. */
    public static Camera getInstance(Fragment fragment) {
        return new Camera(fragment.getActivity(), fragment);
    }

    /**
     * @param camera true to take a photo with the camera, false to choose one from the gallery
     */
    public void startCamera(boolean camera) {
        if (camera) {
            takePhoto();
        } else {
            choosePhoto();
        }
    }

    private void takePhoto() {
        ContentResolver resolver = activity.getContentResolver();
        // An empty JPEG entry is inserted into the shared image collection first so the camera app
        // has a content Uri to write into; the grant flags let that app read and write it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            uri = null;
        }
        // insert gives null or throws when the collection cannot be written, and then nothing is
        // launched.
        if (uri == null) {
            toast("无法保存照片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no camera app the entry would stay empty in the gallery, so it is removed before
        // giving up.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            resolver.delete(uri, null, null);
            toast("没有可用的相机");
            return;
        }
        // Stored before launching so setPhotoZoom(..., true) can find it when the answer arrives,
        // even when called on another Camera instance.
        sPhotoUri = uri;
        try {
            start(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            resolver.delete(uri, null, null);
            sPhotoUri = null;
            toast("没有相机权限");
        }
    }

    private void choosePhoto() {
        // ACTION_PICK on the image collection is tried first. If no app handles it,
        // ACTION_GET_CONTENT for any openable image is used instead, and the toast shows only if
        // that fails to start too.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            start(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相册");
        }
    }

    /**
     * Cuts the middle of the picture to the shape of outputX x outputY, scales it to that size
     * and saves it; then answers request 3 with RESULT_OK.
     *
     * @param uri        the picture chosen from the gallery; unused when fromCamera
     * @param fromCamera true for the photo just taken with startCamera(true)
     */
    public void setPhotoZoom(Uri uri, int outputX, int outputY, boolean fromCamera) {
        // A gallery answer carries its own Uri and a camera answer does not, so the camera case
        // uses the stored one. Missing input or a non-positive size returns without sending any
        // answer.
        Uri source = fromCamera ? sPhotoUri : uri;
        if (source == null || outputX <= 0 || outputY <= 0) {
            return;
        }
        Bitmap bitmap = decode(source, outputX, outputY);
        if (bitmap == null) {
            if (fromCamera) {
                // The camera was left without a photo: drop the empty gallery entry.
                try {
                    activity.getContentResolver().delete(source, null, null);
                } catch (RuntimeException ignored) {
                }
                sPhotoUri = null;
            }
            return;
        }
        // The decoded bitmap is not needed once it is cut, so it is freed before the JPEG is
        // written.
        Bitmap cut = centerCut(bitmap, outputX, outputY);
        bitmap.recycle();
        // getExternalCacheDir gives null when external storage is not available, so the internal
        // cache is the fallback. Each file gets a time-stamped name, so earlier cuts are not
        // overwritten.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        boolean saved;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                saved = cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            saved = false;
        }
        cut.recycle();
        // A failed save still answers RESULT_OK, with a null path extra; getPath then returns
        // null.
        sPath = saved ? file.getAbsolutePath() : null;
        Intent data = new Intent();
        data.putExtra("path", sPath);
        answer(REQUEST_CROP, data);
    }

    /** The file of the last cut picture, or null when there is none. */
    public String getPath() {
        // The file is checked again because the cache directory can be cleared between the cut and
        // this call.
        if (sPath != null && new File(sPath).isFile()) {
            return sPath;
        }
        return null;
    }

    /**
     * Starting through the fragment makes the system deliver the answer to the fragment's
     * onActivityResult instead of the activity's.
     */
    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * For a fragment, the answer is posted to the main thread, so it arrives after setPhotoZoom
     * returns, and it is skipped if the fragment has left its activity by then. For an activity, a
     * one-shot pending result makes the system deliver requestCode and data to the activity's own
     * onActivityResult.
     */
    private void answer(final int requestCode, final Intent data) {
        if (fragment != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                    }
                }
            });
            return;
        }
        try {
            PendingIntent result = activity.createPendingResult(requestCode, data,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            if (result != null) {
                result.send(Activity.RESULT_OK);
            }
        } catch (PendingIntent.CanceledException e) {
            toast("剪切失败");
        }
    }

    private Bitmap decode(Uri uri, int outputX, int outputY) {
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A stream can be read only once, so the size pass and the pixel pass each open the Uri.
        if (!read(resolver, uri, bounds)) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Doubles the sample while both halved sides stay at least the output size. A 4000x3000
        // photo for 400x400 stops at sample 4 (1000x750), because halving again would leave 375 <
        // 400 in height.
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= outputX && bounds.outHeight / (sample * 2) >= outputY) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean read(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            close(in);
        }
    }

    private static Bitmap centerCut(Bitmap source, int outputX, int outputY) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = h;
        // Compares the aspect ratios by cross-multiplying in long, which avoids int overflow. A
        // source wider than the output keeps its height and is cut in width; otherwise its height
        // is cut. Example: 1000x750 to 400x400 gives 400000 > 300000, so cutW = 750, left = 125
        // and top = 0, and the middle 750x750 is drawn scaled into 400x400.
        if ((long) w * outputY > (long) h * outputX) {
            cutW = Math.max(1, Math.round((float) h * outputX / outputY));
        } else {
            cutH = Math.max(1, Math.round((float) w * outputY / outputX));
        }
        int left = (w - cutW) / 2;
        int top = (h - cutH) / 2;
        Bitmap result = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + cutW, top + cutH),
                new Rect(0, 0, outputX, outputY), null);
        return result;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void toast(String text) {
        // getInstance(Fragment) takes the fragment's activity, which can be null, and toasts are
        // skipped in that case.
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
