/*
 * Fills one grid cell's ViewHolder from its inflated item layout. bind finds the voice icon, name
 * text, message icon and type icon by id and casts them into the holder, and unbind clears all
 * four.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class VoiceSettingActivity$GridViewAdapter$ViewHolder$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.VoiceSettingActivity.GridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The source here is the inflated cell view passed in by the adapter, so each id must exist in
   * that item layout or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_voice, "field 'voice'");
    target.voice = finder.castView(view, R.id.img_voice, "field 'voice'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.img_msg, "field 'img'");
    target.img = finder.castView(view, R.id.img_msg, "field 'img'");
    view = finder.findRequiredView(source, R.id.img_type, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.img_type, "field 'imgType'");
  }

  @Override public void unbind(T target) {
    target.voice = null;
    target.name = null;
    target.img = null;
    target.imgType = null;
  }
}
