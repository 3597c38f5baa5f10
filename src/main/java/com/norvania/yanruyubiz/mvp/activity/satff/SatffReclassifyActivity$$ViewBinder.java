/*
 * Wires a SatffReclassifyActivity to its inflated views: bind finds the title text and the list by
 * id, stores them in the activity's fields, and sends back-area clicks to the activity's onClick;
 * unbind nulls both fields again.
 */
package com.norvania.yanruyubiz.mvp.activity.satff;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvania.yanruyubiz.R;

public class SatffReclassifyActivity$$ViewBinder<T extends SatffReclassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout, and its message names the
    // field or method that needed it.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.rv_sort, "field 'rvSort'");
    target.rvSort = finder.castView(view, R.id.rv_sort, "field 'rvSort'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtTitle = null;
    target.rvSort = null;
  }
}
