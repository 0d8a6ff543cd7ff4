/*
 * Wires the ship detail screen's views for ButterKnife. bind looks up the required R.id.list view
 * and stores it in listView, then gives the layouts R.id.ll_add_ship and R.id.ll_position
 * debounced click listeners that both call llOclick with the clicked view cast to LinearLayout.
 * unbind clears only listView; the click listeners stay attached to their views.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class ShipDetailActivity$$ViewBinder<T extends ShipDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    // findRequiredView fails with the given description if the layout lacks the id, so both
    // clickable layouts must exist in the content view.
    view = finder.findRequiredView(source, R.id.ll_add_ship, "method 'llOclick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.llOclick(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "llOclick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.ll_position, "method 'llOclick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.llOclick(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "llOclick", 0));
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
