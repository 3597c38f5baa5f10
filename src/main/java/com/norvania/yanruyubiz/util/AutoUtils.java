/*
 * auto works out one scale factor and then walks the view tree depth first from the children of
 * the given view. For each view it rewrites the layout params, padding and text size in place. The
 * factor is cached in a static field for the whole process, so every call uses the screen width
 * read the first time. Running auto twice over the same views scales them twice, so each tree
 * should be fitted only once.
 */
package com.norvania.yanruyubiz.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits layouts drawn for one screen width to the device: sizes, margins, paddings and text sizes
 * given in pixels are scaled by screen width / design width. The design width is the manifest's
 * application meta-data "design_width" (pixels); without it the layouts are left as they are.
 */
public class AutoUtils {

    /**
     * -1 means the factor has not been read yet; 0 means no factor could be worked out, and auto
     * then changes nothing.
     */
    private static float scale = -1f;

    /** Fits the views of the activity's content, as auto(View) does for its content view. */
    public static void auto(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            auto(content);
        }
    }

    /** Fits the views inside the given view; the view's own size is not changed. */
    public static void auto(View view) {
        float s = scale(view.getContext());
        // A factor of exactly 1 means the screen matches the design width, so nothing needs
        // changing. A plain View has no children to walk.
        if (s <= 0f || s == 1f || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            fit(group.getChildAt(i), s);
        }
    }

    private static void fit(View view, float s) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative
            // constants, keep their meaning.
            if (lp.width > 0) {
                lp.width = px(lp.width, s);
            }
            if (lp.height > 0) {
                lp.height = px(lp.height, s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = px(mlp.leftMargin, s);
                mlp.topMargin = px(mlp.topMargin, s);
                mlp.rightMargin = px(mlp.rightMargin, s);
                mlp.bottomMargin = px(mlp.bottomMargin, s);
            }
            // Setting the changed params back on the view makes it lay itself out again with the
            // new values.
            view.setLayoutParams(lp);
        }
        view.setPadding(px(view.getPaddingLeft(), s), px(view.getPaddingTop(), s),
                px(view.getPaddingRight(), s), px(view.getPaddingBottom(), s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is already in pixels, so the size is set back in pixels: 28 px at scale
            // 0.5 becomes 14 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fit(group.getChildAt(i), s);
            }
        }
    }

    private static int px(int value, float s) {
        if (value == 0) {
            return 0;
        }
        int scaled = Math.round(value * s);
        // A non-zero value never rounds to 0. At scale 0.4, a value of 1 rounds to 0 and is kept
        // at 1, and -1 stays -1, so hairlines and small offsets do not vanish.
        return scaled == 0 ? (value > 0 ? 1 : -1) : scaled;
    }

    private static synchronized float scale(Context context) {
        if (scale < 0f) {
            // Set to 0 before the lookup, so a failure leaves "no scaling" in place and the
            // manifest is not read again.
            scale = 0f;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                int designWidth = meta == null ? 0 : meta.getInt("design_width", 0);
                if (designWidth > 0) {
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    // Example: a 1080 px wide screen with design_width 750 gives 1.44, so a 100 px
                    // margin becomes 144 px.
                    scale = (float) screenWidth / designWidth;
                }
            } catch (PackageManager.NameNotFoundException e) {
                scale = 0f;
            }
        }
        return scale;
    }
}
