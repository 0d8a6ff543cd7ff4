/*
 * Connects VoiceSettingActivity's bound fields to views. bind looks up the grid and the eight
 * checkboxes by resource id within the given source and casts each one into the matching target
 * field, and unbind clears those same nine fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class VoiceSettingActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.VoiceSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids makes binding fail,
   * with the quoted field name in the message. The cast then converts the View to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.radio_0, "field 'radio0'");
    target.radio0 = finder.castView(view, R.id.radio_0, "field 'radio0'");
    view = finder.findRequiredView(source, R.id.radio_1, "field 'radio1'");
    target.radio1 = finder.castView(view, R.id.radio_1, "field 'radio1'");
    view = finder.findRequiredView(source, R.id.radio_2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio_2, "field 'radio2'");
    view = finder.findRequiredView(source, R.id.radio_3, "field 'radio3'");
    target.radio3 = finder.castView(view, R.id.radio_3, "field 'radio3'");
    view = finder.findRequiredView(source, R.id.radio_4, "field 'radio4'");
    target.radio4 = finder.castView(view, R.id.radio_4, "field 'radio4'");
    view = finder.findRequiredView(source, R.id.radio_5, "field 'radio5'");
    target.radio5 = finder.castView(view, R.id.radio_5, "field 'radio5'");
    view = finder.findRequiredView(source, R.id.radio_6, "field 'radio6'");
    target.radio6 = finder.castView(view, R.id.radio_6, "field 'radio6'");
    view = finder.findRequiredView(source, R.id.radio_7, "field 'radio7'");
    target.radio7 = finder.castView(view, R.id.radio_7, "field 'radio7'");
  }

  /**
   * Nulling the fields drops the activity's references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;
    target.radio5 = null;
    target.radio6 = null;
    target.radio7 = null;
  }
}
