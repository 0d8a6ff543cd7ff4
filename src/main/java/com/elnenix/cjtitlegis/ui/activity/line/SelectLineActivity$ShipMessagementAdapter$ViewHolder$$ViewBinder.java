/*
 * Fills a SelectLineActivity row holder with the route name text and the selection image found in
 * the row view. Both views are required, so the row layout must define tv_name and img_select.
 * unbind drops both references so the holder stops pointing at the recycled row's views.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class SelectLineActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends SelectLineActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelct'");
    target.imgSelct = finder.castView(view, R.id.img_select, "field 'imgSelct'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.imgSelct = null;
  }
}
