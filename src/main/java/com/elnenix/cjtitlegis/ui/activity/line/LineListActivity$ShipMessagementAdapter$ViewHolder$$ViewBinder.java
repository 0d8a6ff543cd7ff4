/*
 * Fills one LineListActivity row holder with five views from the row layout: the name text, the
 * delete, name and setting containers, and the setting text. Each lookup is required, so the row
 * layout must define every id or bind throws an error naming the missing field. unbind nulls all
 * five so the holder no longer points at the row's views.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class LineListActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends LineListActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView casts each found view to the declared type of its field, LinearLayout or TextView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'llName'");
    target.llName = finder.castView(view, R.id.ll_name, "field 'llName'");
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting'");
    target.ll_setting = finder.castView(view, R.id.ll_setting, "field 'll_setting'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tv_setting'");
    target.tv_setting = finder.castView(view, R.id.tv_setting, "field 'tv_setting'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.llDelete = null;
    target.llName = null;
    target.ll_setting = null;
    target.tv_setting = null;
  }
}
