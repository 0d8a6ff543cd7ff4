/*
 * Wires WBDetailActivity's list and add-ship row fields by id and routes clicks on the position
 * row to llOclick. unbind clears the two fields but does not remove the click listener.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class WBDetailActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.WBDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_add_ship, "field 'llAddShip'");
    target.llAddShip = finder.castView(view, R.id.ll_add_ship, "field 'llAddShip'");
    view = finder.findRequiredView(source, R.id.ll_position, "method 'llOclick'");
    // The debouncing listener drops clicks that arrive in quick succession, and castParam converts
    // the clicked view to a LinearLayout for llOclick's parameter.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.llOclick(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "llOclick", 0)
          );
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.llAddShip = null;
  }
}
