/*
 * Connects a RegisetpwdActivity to its layout for ButterKnife. bind finds the three password
 * fields and the submit button by id and stores them in the target, and unbind nulls those same
 * four fields.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class RegisetpwdActivity$$ViewBinder<T extends RegisetpwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_oldpwd, "field 'eOldpwd'");
    target.eOldpwd = finder.castView(view, R.id.edt_oldpwd, "field 'eOldpwd'");
    view = finder.findRequiredView(source, R.id.edt_newpwd, "field 'eNewpwd'");
    target.eNewpwd = finder.castView(view, R.id.edt_newpwd, "field 'eNewpwd'");
    view = finder.findRequiredView(source, R.id.edt_newpwdcheck, "field 'eNewpwdCheck'");
    target.eNewpwdCheck = finder.castView(view, R.id.edt_newpwdcheck, "field 'eNewpwdCheck'");
    view = finder.findRequiredView(source, R.id.btn_forgnepwdologin, "field 'bForgnepwd' and method 'btnClick'");
    target.bForgnepwd = finder.castView(view, R.id.btn_forgnepwdologin, "field 'bForgnepwd'");
    // castParam casts the clicked view to Button before btnClick receives it, to match that
    // method's Button parameter; the listener stays on the view after unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(finder.<Button>castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.eOldpwd = null;
    target.eNewpwd = null;
    target.eNewpwdCheck = null;
    target.bForgnepwd = null;
  }
}
