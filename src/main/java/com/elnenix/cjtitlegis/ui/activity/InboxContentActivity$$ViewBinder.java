/*
 * Binds InboxContentActivity's title and date TextViews, its WebView and its ImageView by id from
 * the given source, each required to exist; unbind sets all four fields back to null.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class InboxContentActivity$$ViewBinder<T extends InboxContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    // The layout id tv_date fills the field named tvData.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvData'");
    target.tvData = finder.<TextView>castView(view, R.id.tv_date, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = finder.<WebView>castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.<ImageView>castView(view, R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvData = null;
    target.web_content = null;
    target.img = null;
  }
}
