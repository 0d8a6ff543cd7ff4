/*
 * Binds OfflineMapNewActivity's auto-update switch and map list fields to views in its layout, and
 * sends taps on the switch to switchOclick. findRequiredView fails the bind when an id is absent,
 * and castView converts the view to the field's type. unbind nulls both fields so the activity
 * stops holding the views.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class OfflineMapNewActivity$$ViewBinder<T extends OfflineMapNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_isupdata, "field 'isUpdata' and method 'switchOclick'");
    target.isUpdata = finder.castView(view, R.id.switch_isupdata, "field 'isUpdata'");
    // A debouncing listener ignores taps that arrive before the previous one has been handled, so
    // one tap toggles the switch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOclick();
      }
    });
    view = finder.findRequiredView(source, R.id.map_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.map_listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.isUpdata = null;
    target.listView = null;
  }
}
