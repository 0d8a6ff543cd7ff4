/*
 * Binds eighteen SettingDialog fields to views found by id and routes clicks to the dialog. Clicks
 * on ll_left go to llOclick, clicks on the six switch views go to switchOnclick, and clicks on two
 * row layouts that have no field go to rlOnclick. Every lookup is required, so the layout must
 * contain each of these ids. unbind nulls the eighteen fields, but it leaves the click listeners
 * on the views.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.Switch;

public class SettingDialog$$ViewBinder<T extends SettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll gets no listener here; onCreate later resizes it to fill the screen.
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // The description names both the field and the method. ButterKnife puts that text in its error
    // when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'llOclick'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    // A click on the left panel reaches llOclick, which dismisses the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llOclick(finder.<LinearLayout>castParam(p0, "doClick", 0, "llOclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    // The id is spelled raddio_map, and the layout resource must use exactly that spelling.
    view = finder.findRequiredView(source, R.id.raddio_map, "field 'radioMap'");
    target.radioMap = finder.castView(view, R.id.raddio_map, "field 'radioMap'");
    view = finder.findRequiredView(source, R.id.radio_background, "field 'radioBackground'");
    target.radioBackground = finder.castView(view, R.id.radio_background, "field 'radioBackground'");
    view = finder.findRequiredView(source, R.id.radio_base, "field 'radioBase'");
    target.radioBase = finder.castView(view, R.id.radio_base, "field 'radioBase'");
    view = finder.findRequiredView(source, R.id.radio_standard, "field 'radioStandard'");
    target.radioStandard = finder.castView(view, R.id.radio_standard, "field 'radioStandard'");
    view = finder.findRequiredView(source, R.id.radio_comple, "field 'radioComple'");
    target.radioComple = finder.castView(view, R.id.radio_comple, "field 'radioComple'");
    view = finder.findRequiredView(source, R.id.radio_day, "field 'radioDay'");
    target.radioDay = finder.castView(view, R.id.radio_day, "field 'radioDay'");
    // The view with id radio_dusk is stored in the field radioDuck, so search for both names when
    // tracing the dusk option.
    view = finder.findRequiredView(source, R.id.radio_dusk, "field 'radioDuck'");
    target.radioDuck = finder.castView(view, R.id.radio_dusk, "field 'radioDuck'");
    view = finder.findRequiredView(source, R.id.radio_night, "field 'radioNight'");
    target.radioNight = finder.castView(view, R.id.radio_night, "field 'radioNight'");
    // Every switch passes its clicked view cast to the app's Switch type; castParam fails if the
    // view is a different type. switchOnclick then tells the six switches apart by id.
    view = finder.findRequiredView(source, R.id.switch_internet, "field 'internet' and method 'switchOnclick'");
    target.internet = finder.castView(view, R.id.switch_internet, "field 'internet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.switch_water_level, "field 'waterLevel' and method 'switchOnclick'");
    target.waterLevel = finder.castView(view, R.id.switch_water_level, "field 'waterLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.switch_voice, "field 'voice' and method 'switchOnclick'");
    target.voice = finder.castView(view, R.id.switch_voice, "field 'voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.switch_monitor, "field 'monitor' and method 'switchOnclick'");
    target.monitor = finder.castView(view, R.id.switch_monitor, "field 'monitor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    // Clicks reach switchOnclick, but that method changes nothing unless isModel is true and the
    // stored background is "day".
    view = finder.findRequiredView(source, R.id.switch_map, "field 'switch_map' and method 'switchOnclick'");
    target.switch_map = finder.castView(view, R.id.switch_map, "field 'switch_map'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    // tv_intentmap has no listener. SettingDialog turns its text black or gray to show whether
    // switch_map can be used.
    view = finder.findRequiredView(source, R.id.tv_intentmap, "field 'tv_intentmap'");
    target.tv_intentmap = finder.castView(view, R.id.tv_intentmap, "field 'tv_intentmap'");
    view = finder.findRequiredView(source, R.id.switch_ais, "field 'switch_ais' and method 'switchOnclick'");
    target.switch_ais = finder.castView(view, R.id.switch_ais, "field 'switch_ais'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnclick(finder.<Switch>castParam(p0, "doClick", 0, "switchOnclick", 0));
      }
    });
    // The two rows have no field, so only a listener is attached. rlOnclick tells them apart by id
    // and opens an activity.
    view = finder.findRequiredView(source, R.id.rl_select_line, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnclick(finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_voice_setting, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlOnclick(finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
  }

  /**
   * Only fields are cleared here; the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ll = null;
    target.llLeft = null;
    target.ll_right = null;
    target.radioMap = null;
    target.radioBackground = null;
    target.radioBase = null;
    target.radioStandard = null;
    target.radioComple = null;
    target.radioDay = null;
    target.radioDuck = null;
    target.radioNight = null;
    target.internet = null;
    target.waterLevel = null;
    target.voice = null;
    target.monitor = null;
    target.switch_map = null;
    target.tv_intentmap = null;
    target.switch_ais = null;
  }
}
