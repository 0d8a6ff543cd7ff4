/*
 * Binds InBoxActivity's pull-to-refresh list by id into its pList field, failing if the view is
 * absent; unbind sets that field back to null.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InBoxActivity$$ViewBinder<T extends InBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = finder.<PullToRefreshListView>castView(view, R.id.pull_listview, "field 'pList'");
  }

  @Override public void unbind(T target) {
    target.pList = null;
  }
}
