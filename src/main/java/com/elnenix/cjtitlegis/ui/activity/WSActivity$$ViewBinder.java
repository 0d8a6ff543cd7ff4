/*
 * Wires WSActivity's views to its fields and click handlers through ButterKnife's Finder. bind
 * looks up each required view by id in source and casts it into the matching field. It also
 * attaches debounced listeners to the five row layouts, all of which route to rlOnclick. unbind
 * clears the six view fields again.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class WSActivity$$ViewBinder<T extends WSActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id listed here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'rlOnclick'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a rapid
    // double tap on a row calls rlOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam casts the clicked view to rlOnclick's RelativeLayout parameter. The method and
        // index labels only feed the error message when that cast fails.
        target.rlOnclick(finder.castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_name, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(finder.castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(finder.castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_company, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(finder.castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_code, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(finder.castParam(p0, "doClick", 0, "rlOnclick", 0));
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.sex = null;
    target.name = null;
    target.company = null;
    target.birthday = null;
    target.tvCode = null;
  }
}
