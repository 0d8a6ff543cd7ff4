/*
 * Wires HelpListActivity's views for ButterKnife: bind looks up the pull-to-refresh list and the
 * two LinearLayout rows by id in the given source and casts them into the activity's fields. It
 * also gives both rows a debouncing click listener that forwards the clicked row to llOnclick.
 * unbind clears the same three fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HelpListActivity$$ViewBinder<T extends HelpListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'listView'");
    target.listView = finder.<PullToRefreshListView>castView(view, R.id.pull_listview, "field 'listView'");
    // The view fetched here serves both the llSuggest field and the click listener below, so both
    // rows reach one handler that tells them apart by id.
    view = finder.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'llOnclick'");
    target.llSuggest = finder.<LinearLayout>castView(view, R.id.ll_suggest, "field 'llSuggest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.llOnclick(finder.<LinearLayout>castParam(p0, "doClick", 0, "llOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feeback, "field 'llFeeback' and method 'llOnclick'");
    target.llFeeback = finder.<LinearLayout>castView(view, R.id.ll_feeback, "field 'llFeeback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.llOnclick(finder.<LinearLayout>castParam(p0, "doClick", 0, "llOnclick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.llSuggest = null;
    target.llFeeback = null;
  }
}
