/*
 * Puts the pull-to-refresh list from the activity's layout into its pList field when ButterKnife
 * binds the activity, and sets that field back to null on unbind so the activity no longer holds
 * the view.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SWListActivity$$ViewBinder<T extends SWListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = (PullToRefreshListView) finder.castView(view, R.id.pull_listview, "field 'pList'");
  }

  @Override
  public void unbind(T target) {
    target.pList = null;
  }
}
