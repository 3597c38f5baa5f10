/*
 * Draws its drawable through an image matrix made of two parts. baseMatrix fits the picture to the
 * view by the chosen scale type, suppMatrix holds the user's zoom and pan, and applyMatrix
 * multiplies them into drawMatrix after every change. Gestures only touch suppMatrix, while a new
 * drawable, a new scale type or a new frame size rebuilds baseMatrix. ImageView's real scale type
 * stays MATRIX; the chosen one lives in pendingScaleType.
 */
package com.norvania.yanruyubiz.ago.view.boss.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom: pinch between 1x and 3x, double tap to zoom in to 2x and back,
 * drag to move a zoomed picture. Unzoomed it shows the picture with the scale type set on it.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Has no initializer, so a type stored while ImageView's constructor runs survives; an
     * initializer would overwrite it afterwards.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because this class's own setScaleType never passes MATRIX on to ImageView.
        super.setScaleType(ScaleType.MATRIX);
        if (pendingScaleType == null) {
            pendingScaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps so the total zoom stays within 1 to 3. At scale 2.5, a factor of 1.5
                // would give 3.75, so it becomes 1.2.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to its fitted state, which also drops any pan; an
                // unzoomed one zooms to 2x around the tap.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags are taken only while zoomed, so unzoomed swipes fall through to
                // super.onTouchEvent and the parent.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (baseMatrix == null) {
            // called by ImageView's constructor, before this view is set up; keep the layout's type
            if (scaleType != ScaleType.MATRIX) {
                pendingScaleType = scaleType;
            }
            return;
        }
        // MATRIX is ignored so the base and user matrices stay separate; any other type rebuilds
        // the fit.
        if (scaleType != ScaleType.MATRIX) {
            pendingScaleType = scaleType;
            updateBaseMatrix();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return pendingScaleType == null ? ScaleType.FIT_CENTER : pendingScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // suppMatrix is null while ImageView's constructor sets the layout's drawable, and
        // setFrame builds the fit later. A new picture always starts unzoomed.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && baseMatrix != null) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed, the parent is asked not to intercept, so a scrolling parent cannot
            // take the drags meant for panning.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is called first, so it sees every event even when the scale
        // detector already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    /** The zoom the user has set, 1 when unzoomed. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // Padding is excluded because ImageView offsets by the padding itself when drawing, so dst
        // starts at 0.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable or a laid-out size, the base stays identity and the picture draws at
        // its own size.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, vw, vh);
        switch (pendingScaleType) {
            case CENTER:
                baseMatrix.postTranslate((vw - src.width()) / 2, (vh - src.height()) / 2);
                break;
            // A 400 by 200 picture in a 300 by 300 view gets scale max(0.75, 1.5) = 1.5, so it is
            // 600 by 300, shifted by -150 in x.
            case CENTER_CROP: {
                float scale = Math.max(vw / src.width(), vh / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - src.width() * scale) / 2, (vh - src.height() * scale) / 2);
                break;
            }
            case CENTER_INSIDE: {
                // Never enlarges: the same picture gets min(1, 0.75) = 0.75, so it is 300 by 150,
                // moved 75 down.
                float scale = Math.min(1f, Math.min(vw / src.width(), vh / src.height()));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - src.width() * scale) / 2, (vh - src.height() * scale) / 2);
                break;
            }
            case FIT_START:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            default:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom after the fit, so gesture focus points are in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
