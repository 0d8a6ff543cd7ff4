package com.elnenix.cjtitlegis.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class BottomFragment$$ViewBinder<T extends BottomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pList'");
    target.pList = (PullToRefreshListView) finder.castView(view, R.id.pull_listview, "field 'pList'");
  }

  @Override public void unbind(T target) {
    target.pList = null;
  }
}
