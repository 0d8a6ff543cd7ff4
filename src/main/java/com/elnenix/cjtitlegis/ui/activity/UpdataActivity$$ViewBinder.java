/*
 * Binds an UpdataActivity by finding the pull-to-refresh list by resource ID in source and casting
 * it into the target's pList field. unbind nulls that field again.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import com.elnenix.cjtitlegis.R;

public class UpdataActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.UpdataActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = finder.castView(view, R.id.pull_listview, "field 'pList'");
  }

  @Override public void unbind(T target) {
    target.pList = null;
  }
}
