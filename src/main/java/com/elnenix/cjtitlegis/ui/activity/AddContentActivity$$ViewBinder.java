/*
 * Connects AddContentActivity to its layout. bind looks up the name field and the title text by id
 * and casts them into the activity's fields. It then routes clicks on tv_add to btnOnclick and
 * clicks on iv_back to imgOnclick. unbind clears the two view fields again.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class AddContentActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.AddContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the source has no view with this id,
    // so a layout without edt_name stops binding at this point.
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = (EditText) finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'btnOnclick'");
    // DebouncingOnClickListener absorbs a rapid second tap, so a quick double tap does not run
    // btnOnclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'imgOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgOnclick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two view fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.edtName = null;
    target.tv_title = null;
  }
}
