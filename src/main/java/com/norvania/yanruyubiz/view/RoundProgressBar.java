/*
 * Draws a grey full ring with a coloured arc on top whose sweep is progress/max of 360 degrees,
 * starting at the top and running clockwise. max and progress are read once from the layout
 * attributes in the constructor and nothing else changes them, so the ring shows a fixed value.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring. The layout gives its state with android:max and android:progress; the
 * ring fills clockwise from the top.
 */
public class RoundProgressBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private final int ringColor = Color.parseColor("#EEEEEE");
    private final int progressColor = Color.parseColor("#FF6F8E");
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 8 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
            progress = attrs.getAttributeIntValue(ANDROID_NS, "progress", 0);
        }
        // A max of zero or less falls back to 100, which keeps the division in onDraw defined.
        if (max <= 0) {
            max = 100;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 150dp each way; resolveSize keeps that unless the parent gives an exact or
        // smaller size.
        int size = (int) (150 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke is centred on the path, so half the ring width is taken off to keep it inside
        // the box: a 300 px square with a 16 px ring gives radius 142.
        float radius = size / 2f - ringWidth / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (progress > 0) {
            paint.setColor(progressColor);
            // Example: progress 25 of 100 sweeps 90 degrees from the top; progress above max is
            // capped at a full circle.
            canvas.drawArc(oval, -90, Math.min(360f, 360f * progress / max), false, paint);
        }
    }
}
