/*
 * Wires the two list views of SManagerMessageFragment to its inflated layout by id, and clears
 * them again on unbind.
 */
package com.norvania.yanruyubiz.ago.fragment.smanager.message;

import android.view.View;

import butterknife.ButterKnife;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.view.pull.SwipyRefreshLayout;
import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuRecyclerView;

public class SManagerMessageFragment$$ViewBinder<T extends com.norvania.yanruyubiz.ago.fragment.smanager.message.SManagerMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so the fault appears at bind time.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipyRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.swipemenurecyclerview, "field 'swipemenurecyclerview'");
    target.swipemenurecyclerview = (SwipeMenuRecyclerView) finder.castView(view, R.id.swipemenurecyclerview, "field 'swipemenurecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop the old view hierarchy; they must not be touched
    // until bound again.
    target.swipeRefreshLayout = null;
    target.swipemenurecyclerview = null;
  }
}
