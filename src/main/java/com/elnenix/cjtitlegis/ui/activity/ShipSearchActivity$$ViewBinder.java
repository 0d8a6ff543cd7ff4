/*
 * Connects the search screen's pull-to-refresh result list and history panel to
 * ShipSearchActivity. bind looks up each view id in source, casts the view and stores it in its
 * field. unbind sets both fields back to null.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShipSearchActivity$$ViewBinder<T extends ShipSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = (PullToRefreshListView) finder.castView(view, R.id.pull_listview, "field 'pList'");
    view = (View) finder.findRequiredView(source, R.id.ll_record, "field 'll_record'");
    target.ll_record = (LinearLayout) finder.castView(view, R.id.ll_record, "field 'll_record'");
  }

  /**
   * Dropping both references means the activity no longer holds these views once unbinding has
   * run.
   */
  @Override public void unbind(T target) {
    target.pList = null;
    target.ll_record = null;
  }
}
