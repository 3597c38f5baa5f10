/*
 * Draws a light track arc and then a coloured arc from the same start angle, with a sweep
 * proportional to the status. The setters store their value and call invalidate, so onDraw
 * repaints with the new colour or fill. The geometry is recomputed on every draw from the current
 * size and padding.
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
 * A dial: a 270 degree arc open at the bottom, filled clockwise to the current status (0 to 1)
 * in the colour set with setColor (a colour resource).
 */
public class DialChartView extends View {

    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so 135° is lower left and the 270°
     * sweep ends at 45°, lower right; status 0.5 sweeps 135° and stops at the top.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float arcWidth;
    private int trackColor = Color.parseColor("#EEEEEE");
    private int color = Color.parseColor("#FF6F8E");
    private float currentStatus;

    public DialChartView(Context context) {
        this(context, null);
    }

    public DialChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp stroke in pixels, fixed at construction; the round caps extend both ends of each
        // arc.
        arcWidth = 8 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(arcWidth);
    }

    public void setColor(int colorRes) {
        color = getResources().getColor(colorRes);
        invalidate();
    }

    /** The filled part of the dial, from 0 to 1; values outside are clamped. */
    public void setCurrentStatus(float status) {
        currentStatus = Math.max(0f, Math.min(1f, status));
        invalidate();
    }

    public float getCurrentStatus() {
        return currentStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square that fits inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres that square and insets it by half the stroke so the stroke stays inside the
        // view; a 200×200 view without padding and a 16 px stroke gives an oval from 8 to 192.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + arcWidth / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + arcWidth / 2;
        oval.set(left, top, left + size - arcWidth, top + size - arcWidth);
        paint.setColor(trackColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        // At zero only the track is drawn, which shows an empty dial.
        if (currentStatus > 0) {
            paint.setColor(color);
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentStatus, false, paint);
        }
    }
}
