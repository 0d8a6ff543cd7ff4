/*
 * Binds an UpContentActivity to its layout by finding the name text, date text, web view and image
 * by resource ID in source and casting each into the matching target field. unbind sets all four
 * back to null. Every lookup is required, so a layout missing one of these IDs fails inside bind
 * rather than later.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import com.elnenix.cjtitlegis.R;

public class UpContentActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.UpContentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_date, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = finder.castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvData = null;
    target.web_content = null;
    target.img = null;
  }
}
