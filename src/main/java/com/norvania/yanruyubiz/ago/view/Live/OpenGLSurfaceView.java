/*
 * Overrides onMeasure to fit a box with the preview's aspect ratio inside the offered size. Until
 * setPreviewSize gives positive sizes, it falls back to normal measuring.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface the live capture draws the camera preview on. setPreviewSize gives the preview's
 * size; the view keeps that aspect ratio within the space it is given.
 */
public class OpenGLSurfaceView extends GLSurfaceView {

    private int previewWidth;
    private int previewHeight;

    public OpenGLSurfaceView(Context context) {
        super(context);
    }

    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (previewWidth > 0 && previewHeight > 0 && width > 0 && height > 0) {
            // Compares the two ratios by cross-multiplying. For a 1280 by 720 preview in 1080 by
            // 1920, 777600 is not more than 2457600, so height becomes 1080 * 720 / 1280 = 607
            // after integer division. Spec modes are not consulted.
            if (width * previewHeight > height * previewWidth) {
                width = height * previewWidth / previewHeight;
            } else {
                height = width * previewHeight / previewWidth;
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
