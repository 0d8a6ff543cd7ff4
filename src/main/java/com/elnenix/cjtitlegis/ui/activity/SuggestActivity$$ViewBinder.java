/*
 * Binds a SuggestActivity to its layout. bind looks up the title, content and phone inputs by
 * resource ID in source and stores them in the target's fields, and it hooks the submit button to
 * the target's btnOnclick. unbind clears the three field references.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import com.elnenix.cjtitlegis.R;

public class SuggestActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.SuggestActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_title, "field 'edTitle'");
    target.edTitle = finder.castView(view, R.id.edt_title, "field 'edTitle'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edt_phone, "field 'editPhone'");
    // The submit button is looked up only for its listener and is not kept in a field. The
    // debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // starts one submission.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'btnOnclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnclick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.edTitle = null;
    target.edtContent = null;
    target.editPhone = null;
  }
}
