/*
 * A TextSwitcher whose two TextViews come from makeView; each setText call slides the old line up
 * and the new one in from below. setTextList shows the first text at once, without animation.
 * startAutoScroll posts the next runnable, which after each stillTime advances currentIndex
 * cyclically and reposts itself until stopAutoScroll or detaching removes it. Style fields are
 * kept so that views made later match the ones already restyled.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice board: shows the texts of setTextList one after the other, each sliding up out
 * of view after the still time, while auto scroll runs. A tap reports the index of the text shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<>();
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff333333;
    private long stillTime = 3000;
    private long animTime = 300;
    /**
     * -1 while the list is empty; otherwise the index of the text on screen, used by clicks.
     */
    private int currentIndex = -1;
    /**
     * Guards startAutoScroll against posting a second loop.
     */
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With scrolling off or no texts, the runnable ends without reposting.
            if (!scrolling || textList.isEmpty()) {
                return;
            }
            // Example with three texts: 0, 1, 2, 0, …; setTextList resets to 0, so the next tick
            // after it shows text 1.
            currentIndex = (currentIndex + 1) % textList.size();
            setText(textList.get(currentIndex));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Builds the default 300 ms slide animations.
        setAnimTime(animTime);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check skips clicks while no text is shown.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    /** Text size in sp, padding in px and text colour (a colour resource) of the lines. */
    public void setText(float textSize, int padding, int textColorRes) {
        this.textSize = textSize;
        this.padding = padding;
        // Resources.getColor reads the colour from the resource id. Existing children are restyled
        // now, and new ones through the fields in style().
        this.textColor = getResources().getColor(textColorRes);
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        // The texts are copied, so later changes to the caller's list don't show.
        textList.addAll(titles);
        currentIndex = -1;
        if (!textList.isEmpty()) {
            currentIndex = 0;
            setCurrentText(textList.get(0));
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
        AnimationSet in = new AnimationSet(true);
        // In: from one view height below to its place, fading in. Out: from its place to one
        // height above, fading out.
        in.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.setDuration(time);
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f));
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.setDuration(time);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startAutoScroll() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        // The first change comes one still time after the call, not at once.
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        style(t);
        return t;
    }

    /**
     * Single line with an ellipsis at the end, so long notices are cut rather than wrapped.
     */
    private void style(TextView t) {
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending runnable so the main-thread handler doesn't keep switching a
        // detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
