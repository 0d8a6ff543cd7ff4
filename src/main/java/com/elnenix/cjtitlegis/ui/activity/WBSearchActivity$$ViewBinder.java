/*
 * Connects WBSearchActivity's two view fields to the layout. bind finds each view by ID through
 * the Finder, which reports the named field when the view is missing, and then casts it to the
 * field's type. unbind sets both fields back to null.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WBSearchActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.WBSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = (PullToRefreshListView) finder.castView(view, R.id.pull_listview, "field 'pList'");
    view = finder.findRequiredView(source, R.id.ll_record, "field 'll_record'");
    target.ll_record = (LinearLayout) finder.castView(view, R.id.ll_record, "field 'll_record'");
  }

  @Override public void unbind(T target) {
    target.pList = null;
    target.ll_record = null;
  }
}
