/*
 * Connects ShipCDActivity's layout to its fields and its click handler. bind looks up seven
 * TextViews by id and stores them in the activity's fields. It then attaches a listener to each of
 * seven RelativeLayout rows, and every listener forwards to rlOnclick. unbind clears only the
 * TextView fields, so the row listeners stay on their views. bind must run after the activity's
 * content view is set, because each lookup is required and fails when the id is absent.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class ShipCDActivity$$ViewBinder<T extends ShipCDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error. castView checks that the view can be assigned to the field's type.
    view = finder.findRequiredView(source, R.id.tv_shipname, "field 'tvShipName'");
    target.tvShipName = finder.castView(view, R.id.tv_shipname, "field 'tvShipName'");
    view = finder.findRequiredView(source, R.id.tv_mmsi, "field 'tvMmsi'");
    target.tvMmsi = finder.castView(view, R.id.tv_mmsi, "field 'tvMmsi'");
    view = finder.findRequiredView(source, R.id.tv_imo, "field 'tvImo'");
    target.tvImo = finder.castView(view, R.id.tv_imo, "field 'tvImo'");
    view = finder.findRequiredView(source, R.id.tv_ship_leght, "field 'tvShip_leght'");
    target.tvShip_leght = finder.castView(view, R.id.tv_ship_leght, "field 'tvShip_leght'");
    view = finder.findRequiredView(source, R.id.tv_ship_width, "field 'tvShip_width'");
    target.tvShip_width = finder.castView(view, R.id.tv_ship_width, "field 'tvShip_width'");
    view = finder.findRequiredView(source, R.id.tv_ship_height, "field 'tvShip_height'");
    target.tvShip_height = finder.castView(view, R.id.tv_ship_height, "field 'tvShip_height'");
    view = finder.findRequiredView(source, R.id.tv_water, "field 'tvWater'");
    target.tvWater = finder.castView(view, R.id.tv_water, "field 'tvWater'");
    // The seven row blocks differ only in the id, because rlOnclick tells rows apart by the
    // clicked view's id. Adding a row therefore needs a block here and a case in rlOnclick.
    view = finder.findRequiredView(source, R.id.rl_shipname, "method 'rlOnclick'");
    // DebouncingOnClickListener ignores further clicks until shortly after one has been handled,
    // so a quick double tap starts one editor, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam casts the clicked view to RelativeLayout, the parameter type of rlOnclick. The
        // method names and indexes only feed its error message if the cast fails.
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mmsi, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_imo, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ship_leght, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ship_width, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_water, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ship_height, "method 'rlOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rlOnclick(
          finder.<RelativeLayout>castParam(p0, "doClick", 0, "rlOnclick", 0)
        );
      }
    });
  }

  /**
   * Drops the seven view references so the activity no longer holds them. Click listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvShipName = null;
    target.tvMmsi = null;
    target.tvImo = null;
    target.tvShip_leght = null;
    target.tvShip_width = null;
    target.tvShip_height = null;
    target.tvWater = null;
  }
}
