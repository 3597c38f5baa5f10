/*
 * Draws its rings inside the padded square centred in the view. The outer ring comes first, and
 * each later ring moves inward by half of both widths plus a fixed gap. Each ring paints a full
 * circle in the track colour and then an arc for its value in its own colour. Width and colour
 * setters return the view for chaining and redraw with invalidate, so they belong on the main
 * thread; setRange and setValues use postInvalidate instead.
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
 * Ring gauge with up to three concentric arcs: the first (outer) and second rings show two rates
 * (e.g. card and cash targets reached) out of the range, clockwise from the top, over a track in
 * the background colour. setValues may be called from a worker thread.
 */
public class CircularCounterProcess extends View {

    /**
     * Space between rings in dp, turned into pixels with the screen density when drawing.
     */
    private static final float GAP_DP = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    private float firstWidth;
    private float secondWidth;
    private int firstColor = Color.parseColor("#FF6F8E");
    private int secondColor = Color.parseColor("#FFB74D");
    private int thirdColor = Color.parseColor("#64B5F6");
    private int trackColor = Color.parseColor("#EEEEEE");

    private int range = 100;
    private volatile int firstValue;
    private volatile int secondValue;
    private volatile int thirdValue;

    public CircularCounterProcess(Context context) {
        this(context, null);
    }

    public CircularCounterProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        firstWidth = 10 * density;
        secondWidth = 10 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public CircularCounterProcess setFirstWidth(float width) {
        firstWidth = width;
        invalidate();
        return this;
    }

    public CircularCounterProcess setFirstColor(int color) {
        firstColor = color;
        invalidate();
        return this;
    }

    public CircularCounterProcess setSecondWidth(float width) {
        secondWidth = width;
        invalidate();
        return this;
    }

    public CircularCounterProcess setSecondColor(int color) {
        secondColor = color;
        invalidate();
        return this;
    }

    /**
     * Colour of the rings' tracks (the part of each ring not yet reached).
     */
    @Override
    public void setBackgroundColor(int color) {
        // Replaces View's own method without calling it, so the view's actual background is left
        // unchanged.
        trackColor = color;
        invalidate();
    }

    public void setRange(int range) {
        // Kept at least 1 because the sweep divides by it.
        this.range = range > 0 ? range : 1;
        postInvalidate();
    }

    public void setValues(int first, int second, int third) {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 150dp on each side; resolveSize gives way to an exact size or a smaller limit
        // from the parent.
        int size = (int) (150 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float gap = GAP_DP * density;

        // The stroke is centred on the radius, so half its width is taken off to keep the ring
        // inside. Example: size 300px, both widths 30px and a 12px gap give radii of 135 and 93,
        // and 51 for the third ring.
        float radius = size / 2f - firstWidth / 2f;
        drawRing(canvas, cx, cy, radius, firstWidth, firstColor, firstValue);

        radius -= firstWidth / 2f + gap + secondWidth / 2f;
        drawRing(canvas, cx, cy, radius, secondWidth, secondColor, secondValue);

        // The third ring has no setters of its own: it reuses the second ring's width and appears
        // only while its value is positive.
        if (thirdValue > 0) {
            radius -= secondWidth + gap;
            drawRing(canvas, cx, cy, radius, secondWidth, thirdColor, thirdValue);
        }
    }

    private void drawRing(Canvas canvas, float cx, float cy, float radius, float width, int color, int value) {
        // A ring that no longer fits inside the view is skipped.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(width);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (value > 0) {
            // The sweep is proportional to value / range, so 25 of a range of 100 gives 90
            // degrees. Values past the range are capped at a full circle, and values of 0 or less
            // show only the track.
            float sweep = Math.min(360f, 360f * value / range);
            paint.setColor(color);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
