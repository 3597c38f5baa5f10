/*
 * Each constructor passes straight to SwipeMenuLayout and nothing is overridden, so this row lays
 * out, drags and settles its menus exactly as that class does.
 */
package com.norvania.yanruyubiz.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list row whose content slides sideways to uncover its menus (see SwipeMenuLayout).
 */
public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {

    public SwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
