/*
 * Connects MarkListActivity's list view and its add button to the inflated layout. bind finds both
 * by id, stores the list view in listView and sends debounced add-button clicks to btnOnclick.
 * unbind clears listView, the only stored field.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class MarkListActivity$$ViewBinder<T extends MarkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'btnOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOnclick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
