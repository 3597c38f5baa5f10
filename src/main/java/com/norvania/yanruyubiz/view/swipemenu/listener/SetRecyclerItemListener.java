/*
 * Click callback for a list item, giving the item's model, its position and an inner view.
 */
package com.norvania.yanruyubiz.view.swipemenu.listener;

import android.view.View;

public interface SetRecyclerItemListener {
    void onItemClick(View v, Object model, int position, View innerView);
}
