/*
 * Looks up the WebView and the two text views of WebViewActivity by id and assigns them to its
 * fields, then sets those fields back to null on unbind. ButterKnife.bind(this) in the activity's
 * onCreate runs bind right after the layout is set.
 */
package com.elnenix.cjtitlegis.ui.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tv_data'");
    target.tv_data = finder.castView(view, R.id.tv_data, "field 'tv_data'");
  }

    @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once it is unbound.
    target.webView = null;
    target.tv_name = null;
    target.tv_data = null;
  }
}
