/*
 * Subclass of com.norvania.yanruyubiz.view.Drag.DragLayout that records the opening width in a
 * static field and adapts this class's DragListener to the parent's OnLayoutDragingListener.
 */
package com.norvania.yanruyubiz.view.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Side drawer of the staff home screen: the drawer of view.Drag with a DragListener. dwidth is
 * the width the menu opens to (two thirds of the screen).
 */
public class DragLayout extends com.norvania.yanruyubiz.view.Drag.DragLayout {

    public static int dwidth;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recomputed by every instance from the screen width: a 1080 px wide screen gives 720. It
        // is static, so all code reads the last value.
        dwidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    public void setDragListener(final DragListener dragListener) {
        // A null listener clears the parent's listener instead of wrapping null.
        if (dragListener == null) {
            setOnLayoutDragingListener(null);
            return;
        }
        setOnLayoutDragingListener(new OnLayoutDragingListener() {
            @Override
            public void onOpen() {
                dragListener.onOpen();
            }

            @Override
            public void onDraging(float percent) {
                // The percent is passed through unchanged.
                dragListener.onDrag(percent);
            }

            @Override
            public void onClose() {
                dragListener.onClose();
            }
        });
    }
}
