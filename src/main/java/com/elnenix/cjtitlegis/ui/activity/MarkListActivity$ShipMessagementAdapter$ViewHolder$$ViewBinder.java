/*
 * Fills one list row's holder from the row view. bind finds the name and content text views and
 * the delete, position and detail containers inside source and stores them on the holder; it fails
 * with the field name if any id is missing. No listeners are attached here, because the adapter
 * sets them in each getView. unbind clears all five fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class MarkListActivity$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends MarkListActivity.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    view = finder.findRequiredView(source, R.id.ll_position, "field 'll_position'");
    target.ll_position = finder.castView(view, R.id.ll_position, "field 'll_position'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = finder.castView(view, R.id.ll_detail, "field 'll_detail'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tv_content = null;
    target.llDelete = null;
    target.ll_position = null;
    target.ll_detail = null;
  }
}
