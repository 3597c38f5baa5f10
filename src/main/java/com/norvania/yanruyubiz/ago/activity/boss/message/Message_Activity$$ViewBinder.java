/*
 * Looks up the three views Message_Activity needs by resource id inside the given source, casts
 * each to its field type and assigns it to the target. unbind clears the same three fields, so the
 * target no longer holds the views.
 */
package com.norvania.yanruyubiz.ago.activity.boss.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.view.pull.SwipyRefreshLayout;
import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuRecyclerView;

public class Message_Activity$$ViewBinder<T extends Message_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the quoted field description when the id is absent, so all
      // three views must exist in the layout.
      view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipyRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
      view = finder.findRequiredView(source, R.id.swipemenurecyclerview, "field 'swipemenurecyclerview'");
    target.swipemenurecyclerview = (SwipeMenuRecyclerView) finder.castView(view, R.id.swipemenurecyclerview, "field 'swipemenurecyclerview'");
      view = finder.findRequiredView(source, R.id.img_bg, "field 'img_bg'");
    target.img_bg = (TextView) finder.castView(view, R.id.img_bg, "field 'img_bg'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.swipemenurecyclerview = null;
    target.img_bg = null;
  }
}
