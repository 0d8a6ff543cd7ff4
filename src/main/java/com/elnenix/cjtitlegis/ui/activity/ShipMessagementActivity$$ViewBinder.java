/*
 * Binds ShipMessagementActivity's views. bind finds the pull-to-refresh list and the add-ship
 * button by id, stores them in the activity's fields, and wires the button to btnClick. unbind
 * nulls both fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShipMessagementActivity$$ViewBinder<T extends ShipMessagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = (PullToRefreshListView) finder.castView(view, R.id.pull_listview, "field 'pList'");
    view = (View) finder.findRequiredView(source, R.id.btn_addship, "field 'bAddShip' and method 'btnClick'");
    target.bAddShip = (Button) finder.castView(view, R.id.btn_addship, "field 'bAddShip'");
    // The listener is set on the found view, and the debouncing listener ignores taps that arrive
    // before the previous click has been dispatched.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.pList = null;
    target.bAddShip = null;
  }
}
