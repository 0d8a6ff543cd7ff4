/*
 * Connects LineActivity to its layout. The ll_position, ll_km and tv_km views are stored into the
 * target's fields, and clicks on ll_position, ll_add and ll_minus are routed to llOnclic with the
 * clicked view cast to LinearLayout. unbind clears the three fields again.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class LineActivity$$ViewBinder<T extends LineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a missing view stops binding at once.
    view = finder.findRequiredView(source, R.id.ll_position, "field 'llPosition' and method 'llOnclic'");
    target.llPosition = finder.castView(view, R.id.ll_position, "field 'llPosition'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls llOnclic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.llOnclic(
          finder.<LinearLayout>castParam(p0, "doClick", 0, "llOnclic", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.ll_km, "field 'll_km'");
    target.ll_km = finder.castView(view, R.id.ll_km, "field 'll_km'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km = finder.castView(view, R.id.tv_km, "field 'tv_km'");
    // ll_add and ll_minus get a click listener only; no field keeps them.
    view = finder.findRequiredView(source, R.id.ll_add, "method 'llOnclic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.llOnclic(
          finder.<LinearLayout>castParam(p0, "doClick", 0, "llOnclic", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.ll_minus, "method 'llOnclic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.llOnclic(
          finder.<LinearLayout>castParam(p0, "doClick", 0, "llOnclic", 0)
        );
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llPosition = null;
    target.ll_km = null;
    target.tv_km = null;
  }
}
