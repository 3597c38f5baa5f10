/*
 * Connects the activity's title text and sort list to their views by id, and sends taps on the
 * back row to the activity's onClick; unbind clears both view fields.
 */
package com.norvania.yanruyubiz.mvp.activity.rmanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvania.yanruyubiz.R;

public class RMReclassifyActivity$$ViewBinder<T extends RMReclassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted string names
    // the field in the error message.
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
