/*
 * Connects the six view fields of a result-row holder to one row view. bind finds each view by ID
 * through the Finder, which reports the named field when a required view is missing. It then casts
 * each view to the field's type: four TextViews and two LinearLayouts. unbind sets all six fields
 * to null. The adapter calls bind once for each newly inflated row, and the holder then stays with
 * that row's tag while the row is recycled.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class WBSearchActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.WBSearchActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = (LinearLayout) finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.tv_meleage, "field 'tvMeleage'");
    target.tvMeleage = (TextView) finder.castView(view, R.id.tv_meleage, "field 'tvMeleage'");
    view = finder.findRequiredView(source, R.id.ll_position, "field 'llPosition'");
    target.llPosition = (LinearLayout) finder.castView(view, R.id.ll_position, "field 'llPosition'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvName = null;
    target.tvDelete = null;
    target.llDetail = null;
    target.tvMeleage = null;
    target.llPosition = null;
  }
}
