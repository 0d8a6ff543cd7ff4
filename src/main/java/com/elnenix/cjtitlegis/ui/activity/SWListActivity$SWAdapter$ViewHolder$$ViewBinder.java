/*
 * Fills the four text fields of a row holder from an inflated row view, and clears them on unbind.
 * Each lookup is required, so a row layout missing any of these ids fails when the row is bound,
 * with the quoted field name in the error.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class SWListActivity$SWAdapter$ViewHolder$$ViewBinder<T extends SWListActivity.SWAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_kilometer, "field 'tvKiloMeter'");
    target.tvKiloMeter = (TextView) finder.castView(view, R.id.tv_kilometer, "field 'tvKiloMeter'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.tvName = null;
    target.tvNum = null;
    target.tv_time = null;
    target.tvKiloMeter = null;
  }
}
