/*
 * Binds a feedback row's holder. bind looks up the name, date and status text views inside the row
 * view passed as source and casts them into the holder; unbind clears all three. FeebackActivity's
 * adapter runs bind once for each inflated row and afterwards reuses the holder through the view
 * tag.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class FeebackActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.FeebackActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvDate = null;
    target.tvType = null;
  }
}
