/*
 * Binds FeebackActivity's list view by id, failing with the quoted description if the layout has
 * no listview, and clears it again in unbind.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class FeebackActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.FeebackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
