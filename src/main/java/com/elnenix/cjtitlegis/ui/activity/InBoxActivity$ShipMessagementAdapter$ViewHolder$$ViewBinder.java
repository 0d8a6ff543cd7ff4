/*
 * Fills one inbox row holder's three TextViews, for date, title and detail, by looking up their
 * ids in the row view passed as source, as happens when the adapter binds a newly inflated row.
 * Each view is required, and unbind clears all three references.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class InBoxActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends InBoxActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.<TextView>castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.<TextView>castView(view, R.id.tv_detail, "field 'tvDetail'");
  }

  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tvName = null;
    target.tvDetail = null;
  }
}
