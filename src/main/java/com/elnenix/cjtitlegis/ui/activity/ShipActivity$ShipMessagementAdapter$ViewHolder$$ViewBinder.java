/*
 * Fills a ShipActivity list-row ViewHolder from an inflated row view: finds the name text and the
 * delete and name containers by id, then casts each into the holder's matching field; unbind sets
 * all three back to null.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class ShipActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.ShipActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the row lacks the id, so a row
    // layout missing any of these three views stops binding.
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_name, "field 'llName'");
    target.llName = (LinearLayout) finder.castView(view, R.id.ll_name, "field 'llName'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.llDelete = null;
    target.llName = null;
  }
}
