/*
 * Connects ShipActivity to its layout. It looks up the list view and the add-ship button by id,
 * stores the list in the activity's listView field and sends button clicks to btnclick; unbind
 * clears only listView.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class ShipActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.ShipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.btn_addship, "method 'btnclick'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnclick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
