/*
 * A Scroller that ignores the duration callers pass and runs every scroll for mDuration ms, which
 * is 600 unless setmDuration changes it.
 */
package com.norvania.yanruyubiz.view.lanner;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls last a set time; the banners put it into their ViewPager to set the
 * page change speed.
 */
public class CustomSpeedScroller extends Scroller {

    private int mDuration = 600;

    public CustomSpeedScroller(Context context) {
        super(context);
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The given duration is dropped, so ViewPager's own speed choice has no effect.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
