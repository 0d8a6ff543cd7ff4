/*
 * Wires LineListActivity to its layout by storing the list view in listView and sending clicks on
 * the back icon and the add button to imgOnclick and btnOnclick. Every lookup is required, so the
 * layout must hold all three ids.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class LineListActivity$$ViewBinder<T extends LineListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'imgOnclick'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imgOnclick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'btnOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnclick();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
  }
}
