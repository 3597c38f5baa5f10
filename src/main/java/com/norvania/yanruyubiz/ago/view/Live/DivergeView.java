/*
 * Each startDiverges call adds an Item with a cubic Bezier path and runs its own three-second
 * linear animator. The animator moves the item along the curve, lowers its alpha and invalidates
 * the view, and onDraw paints every item still in flight at its current position. An item leaves
 * the list when its animation ends, so many likes can be on screen at once.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The likes of a live room: each startDiverges sends one picture (the provider's bitmap for the
 * given key) from the bottom middle up a random curve to the end point, fading out on the way.
 */
public class DivergeView extends View {

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object obj);
    }

    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> items = new ArrayList<>();
    private final Random random = new Random();
    private DivergeViewProvider provider;
    private PointF startPoint;
    private PointF endPoint;

    private static class Item {
        Bitmap bitmap;
        PointF p0, p1, p2, p3;
        float x, y;
        int alpha = 255;
    }

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void startDiverges(Object obj) {
        if (provider == null) {
            return;
        }
        Bitmap bitmap = provider.getBitmap(obj);
        if (bitmap == null) {
            return;
        }
        final Item item = new Item();
        item.bitmap = bitmap;
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();
        // Without a start point the picture starts centred on the bottom edge. For a 300 by 600
        // view and a 40 by 40 bitmap, p0 is (130, 560) and p3 defaults to (150, 0). A point given
        // through setStartPoint or setEndPoint is shared by every item, not copied.
        item.p0 = startPoint != null ? startPoint : new PointF(w / 2 - bitmap.getWidth() / 2f, h - bitmap.getHeight());
        item.p3 = endPoint != null ? endPoint : new PointF(w / 2, 0);
        // The control points take random x positions across the width, at three quarters and one
        // quarter of the height, so each path bends differently. Before measuring, w and h are 0
        // and all points gather near the top-left corner.
        item.p1 = new PointF(random.nextFloat() * w, h * 3 / 4);
        item.p2 = new PointF(random.nextFloat() * w, h / 4);
        item.x = item.p0.x;
        item.y = item.p0.y;
        items.add(item);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t = 0.5 the weights of p0 to p3 are 0.125, 0.375, 0.375 and 0.125, and the
                // alpha below becomes 127.
                item.x = u * u * u * item.p0.x + 3 * u * u * t * item.p1.x + 3 * u * t * t * item.p2.x + t * t * t * item.p3.x;
                item.y = u * u * u * item.p0.y + 3 * u * u * t * item.p1.y + 3 * u * t * t * item.p2.y + t * t * t * item.p3.y;
                item.alpha = (int) (255 * u);
                if (t >= 1f) {
                    items.remove(item);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Iterates over a copy so that removing finished items never disturbs the loop.
        for (Item item : new ArrayList<>(items)) {
            paint.setAlpha(item.alpha);
            canvas.drawBitmap(item.bitmap, item.x, item.y, paint);
        }
    }
}
