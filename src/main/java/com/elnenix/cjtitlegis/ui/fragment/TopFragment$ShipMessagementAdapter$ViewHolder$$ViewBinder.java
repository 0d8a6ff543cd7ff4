/*
 * Binds the title and date text views of a TopFragment adapter row into its holder, looking each
 * up by id in the row view.
 */
package com.elnenix.cjtitlegis.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class TopFragment$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.fragment.TopFragment.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, so activity_updata_item
    // must contain both tv_date and tv_name.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.tv_date = null;
    target.tvName = null;
  }
}
