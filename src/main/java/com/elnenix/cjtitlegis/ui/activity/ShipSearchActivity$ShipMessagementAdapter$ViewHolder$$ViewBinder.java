/*
 * Fills the six view fields of one ship row's holder from an inflated row. For each id,
 * findRequiredView looks it up in source, castView converts it to the field's type, and the result
 * is assigned to the field. The quoted field name goes into the error the finder raises when a
 * view is missing or has the wrong type. unbind resets the same six fields to null, so the holder
 * no longer refers to the row's views.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class ShipSearchActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends ShipSearchActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The adapter calls this once for each newly inflated row. The filled holder is then stored as
   * that row's tag and reused from there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_position, "field 'llPosition'");
    target.llPosition = (LinearLayout) finder.castView(view, R.id.ll_position, "field 'llPosition'");
    view = (View) finder.findRequiredView(source, R.id.ll_add_ship, "field 'll_add_ship'");
    target.ll_add_ship = (LinearLayout) finder.castView(view, R.id.ll_add_ship, "field 'll_add_ship'");
    view = (View) finder.findRequiredView(source, R.id.tv_hdinfo, "field 'hdinfo'");
    target.hdinfo = (TextView) finder.castView(view, R.id.tv_hdinfo, "field 'hdinfo'");
  }

  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvName = null;
    target.llDelete = null;
    target.llPosition = null;
    target.ll_add_ship = null;
    target.hdinfo = null;
  }
}
