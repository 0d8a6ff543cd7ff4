/*
 * Fills a list row's ViewHolder with the name text, status text, status image and progress widget
 * found in the row view passed as source. Each lookup is required, so a row layout missing one of
 * these ids fails when it is bound rather than on first use. unbind clears all four references.
 * MapAdapter.getView binds each newly inflated row once and reuses the holder afterwards through
 * the view tag.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class OfflineMapNewActivity$MapAdapter$ViewHolder$$ViewBinder<T extends OfflineMapNewActivity.MapAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_name, "field 'item_name'");
    target.item_name = finder.castView(view, R.id.item_name, "field 'item_name'");
    view = finder.findRequiredView(source, R.id.tv_map_type, "field 'tv_map_type'");
    target.tv_map_type = finder.castView(view, R.id.tv_map_type, "field 'tv_map_type'");
    view = finder.findRequiredView(source, R.id.img_map, "field 'img_map'");
    target.img_map = finder.castView(view, R.id.img_map, "field 'img_map'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.item_name = null;
    target.tv_map_type = null;
    target.img_map = null;
    target.progress = null;
  }
}
