/*
 * Connects a RegisetNextActivity to its inflated layout for ButterKnife. bind finds each view by
 * id in source, casts it into the matching target field, and hooks the submit button and the
 * agreement text to the target's click methods. unbind nulls only the four fields, so bind must
 * run after the layout is set and before any field is read.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class RegisetNextActivity$$ViewBinder<T extends RegisetNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_newpwd, "field 'ePwd'");
    target.ePwd = finder.castView(view, R.id.edt_newpwd, "field 'ePwd'");
    view = finder.findRequiredView(source, R.id.edt_newpwdcheck, "field 'ePwdCheck'");
    target.ePwdCheck = finder.castView(view, R.id.edt_newpwdcheck, "field 'ePwdCheck'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit' and method 'btnClick'");
    target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
    // The debouncing listener passes a submit tap to btnClick, which runs the password and
    // agreement checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_type, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox_type, "field 'checkBox'");
    // This view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_regiset_content, "method 'tvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ePwd = null;
    target.ePwdCheck = null;
    target.bSubmit = null;
    target.checkBox = null;
  }
}
