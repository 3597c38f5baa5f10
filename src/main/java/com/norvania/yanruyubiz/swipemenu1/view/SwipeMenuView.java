/*
 * Builds one TextView button per SwipeMenuItem in a horizontal row, applying only the settings
 * each item actually has, and sums their widths into menuWidth, which SwipeItemLayout uses as the
 * full swipe distance. Each button's view id is its index in the menu, so onClick can report which
 * item was pressed together with this view and its menu. The adapter sets position on every bind,
 * and the click listener reads it back to tell which row was pressed.
 */
package com.norvania.yanruyubiz.swipemenu1.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;
import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenuItem;
import com.norvania.yanruyubiz.swipemenu1.interfaces.OnSwipeItemClickListener;

import java.util.List;

/**
 * The buttons of a SwipeMenu side by side; a click reports the button's index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenu mMenu;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;
    private int menuWidth;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        TextView title = new TextView(getContext());
        // The item's index is used as the view id, and onClick reads it back as the reported
        // index.
        title.setId(id);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        if (item.getBackground() != null) {
            title.setBackground(item.getBackground());
        }
        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        }
        if (item.getTitleSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        if (item.getTitleColor() != 0) {
            title.setTextColor(item.getTitleColor());
        }
        title.setOnClickListener(this);
        // Widths are summed only here, so menuWidth is fixed once the constructor finishes; a menu
        // with no items has width 0, which makes hasMenu false and turns swiping off for that row.
        menuWidth += item.getWidth();
        addView(title, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks on the buttons are ignored; the list's adapter always sets one
        // on the views it creates.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, mMenu, v.getId());
        }
    }

    /**
     * Sum of the item widths.
     */
    public int getMenuWidth() {
        return menuWidth;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
