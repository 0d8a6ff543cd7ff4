/*
 * Binds SelectLineActivity's listview to its listView field and sends clicks on the submit button
 * to btnOnclick through a debouncing listener. Both ids must exist in the layout, since
 * findRequiredView throws for a missing one; unbind clears only the field and leaves the button's
 * listener in place.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class SelectLineActivity$$ViewBinder<T extends SelectLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_subimt, "method 'btnOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnclick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
