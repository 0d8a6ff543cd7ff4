/*
 * Connects MonthWaterFragment's pList field to the pull-to-refresh list in its inflated layout,
 * found by R.id.pull_listview and cast. Unbind clears the field, which the fragment's network
 * callbacks check before touching the view.
 */
package com.elnenix.cjtitlegis.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MonthWaterFragment$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.fragment.MonthWaterFragment> implements ButterKnife.ViewBinder<T> {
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
