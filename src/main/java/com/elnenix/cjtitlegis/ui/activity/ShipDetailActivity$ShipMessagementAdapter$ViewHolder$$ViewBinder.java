/*
 * Fills one row holder of the ship detail list: bind finds R.id.tv_name and R.id.tv_center in the
 * inflated row view and stores them in tvName and tvCenter, and unbind sets both back to null. The
 * adapter's getView calls bind once for each newly inflated row.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class ShipDetailActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends ShipDetailActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
