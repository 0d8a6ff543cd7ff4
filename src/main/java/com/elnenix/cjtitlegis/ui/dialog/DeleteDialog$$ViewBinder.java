/*
 * Connects a DeleteDialog's fields to views found by id in source and sends clicks on the close
 * and delete texts to tvOnclick. The layout must already be set, because each lookup is required
 * and fails if its id is missing. unbind clears the same four fields.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class DeleteDialog$$ViewBinder<T extends DeleteDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'tvOnclick'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    // Each debouncing listener ignores a repeated tap until it re-enables itself. It passes the
    // clicked view as a TextView, and tvOnclick picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'tvOnclick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvClose = null;
    target.tvDelete = null;
    target.llLeft = null;
  }
}
