/*
 * The three public calls share static fields and must come in order. startActivity fills sScreen
 * from the current activity. prepareAnimation, in the new activity, takes and clears sScreen and
 * leaves two ImageViews in sTop and sBottom. animate takes and clears those and runs the split.
 * Each handover happens once, so repeating prepareAnimation or animate without a new startActivity
 * does nothing.
 */
package com.norvania.yanruyubiz.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Opens an activity as if the old screen split in two: the old screen is captured when the new
 * activity is started, laid over the new one in two halves (prepareAnimation, before
 * setContentView) and the halves slide up and down out of sight (animate).
 */
public class ActivitySplitAnimationUtil {

    private static Bitmap sScreen;
    private static ImageView sTop;
    private static ImageView sBottom;

    public static void startActivity(Activity activity, Intent intent) {
        sScreen = capture(activity);
        activity.startActivity(intent);
        // Passing 0, 0 turns off the window transition, so the sliding halves are the only visible
        // change.
        activity.overridePendingTransition(0, 0);
    }

    public static void prepareAnimation(Activity activity) {
        Bitmap screen = sScreen;
        // Cleared before the null check, so a captured screen is used by one activity at most.
        sScreen = null;
        if (screen == null) {
            return;
        }
        int width = screen.getWidth();
        // Integer division gives the odd row to the bottom piece: a height of 1921 gives a top of
        // 960 pixels and a bottom of 961.
        int half = screen.getHeight() / 2;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        sTop = new ImageView(activity);
        sTop.setImageBitmap(Bitmap.createBitmap(screen, 0, 0, width, half));
        // The decor view is a FrameLayout, which is why FrameLayout params with top and bottom
        // gravity place the halves over the new content.
        decor.addView(sTop, new FrameLayout.LayoutParams(width, half, Gravity.TOP));

        sBottom = new ImageView(activity);
        sBottom.setImageBitmap(Bitmap.createBitmap(screen, 0, half, width, screen.getHeight() - half));
        decor.addView(sBottom, new FrameLayout.LayoutParams(width, screen.getHeight() - half, Gravity.BOTTOM));
    }

    public static void animate(Activity activity, int duration) {
        final ImageView top = sTop;
        final ImageView bottom = sBottom;
        sTop = null;
        sBottom = null;
        if (top == null || bottom == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Each half moves by its own height, the top one upwards and the bottom one downwards, so
        // both are fully past the screen edges at the end.
        set.playTogether(
                ObjectAnimator.ofFloat(top, "translationY", 0, -top.getLayoutParams().height),
                ObjectAnimator.ofFloat(bottom, "translationY", 0, bottom.getLayoutParams().height));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlays are taken out of the decor view once the animation ends, so they do
                // not stay above the new activity's views.
                remove(top);
                remove(bottom);
            }
        });
        set.start();
    }

    private static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static Bitmap capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A decor view with no width, or with a height of at most 1 pixel, yields null, and the
        // new activity then opens without the split.
        if (root.getWidth() <= 0 || root.getHeight() <= 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
