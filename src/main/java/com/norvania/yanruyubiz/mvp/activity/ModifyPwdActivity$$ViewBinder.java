/*
 * ButterKnife binder for ModifyPwdActivity. bind looks up the title and the three password fields
 * by id and assigns them to the activity's package-visible fields. It then routes clicks on the
 * back, empty-area and confirm views to the activity's onClick through debouncing listeners.
 * unbind clears the four view fields but leaves the click listeners attached.
 */
package com.norvania.yanruyubiz.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvania.yanruyubiz.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.edt_oldpass, "field 'edtOldpass'");
    target.edtOldpass = finder.castView(view, R.id.edt_oldpass, "field 'edtOldpass'");
    view = finder.findRequiredView(source, R.id.edt_newpwd, "field 'edtNewpwd'");
    target.edtNewpwd = finder.castView(view, R.id.edt_newpwd, "field 'edtNewpwd'");
    view = finder.findRequiredView(source, R.id.edt_repwd, "field 'edtRepwd'");
    target.edtRepwd = finder.castView(view, R.id.edt_repwd, "field 'edtRepwd'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_empty, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_affirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.edtOldpass = null;
    target.edtNewpwd = null;
    target.edtRepwd = null;
  }
}
