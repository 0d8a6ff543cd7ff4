/*
 * Fills one detail row's ViewHolder by finding the name and value text views in the inflated row
 * and casting them into its fields; unbind clears both fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class WBDetailActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.WBDetailActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, so a row layout missing either one makes binding fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCenter = null;
  }
}
