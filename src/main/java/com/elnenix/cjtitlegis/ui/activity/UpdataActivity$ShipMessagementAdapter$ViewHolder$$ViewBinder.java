/*
 * Binds one list-row holder by finding the date, name and detail text views inside source (the
 * inflated row) and storing them in the holder's fields. unbind nulls all three. The adapter calls
 * bind only for newly inflated rows.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import com.elnenix.cjtitlegis.R;

public class UpdataActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.UpdataActivity.ShipMessagementAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
  }

  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tvName = null;
    target.tvDetail = null;
  }
}
