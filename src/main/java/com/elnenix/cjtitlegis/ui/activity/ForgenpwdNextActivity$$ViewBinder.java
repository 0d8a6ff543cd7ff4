/*
 * Binds the reset-password screen's two text fields and submit button by resource ID onto the
 * activity's fields, and routes submit clicks to the activity's btnClick. unbind clears the same
 * three references.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class ForgenpwdNextActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.ForgenpwdNextActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_pwd, "field 'ePwd'");
        target.ePwd = finder.castView(view, R.id.edt_pwd, "field 'ePwd'");
        view = finder.findRequiredView(source, R.id.edt_pwdcheck, "field 'ePwdCheck'");
        target.ePwdCheck = finder.castView(view, R.id.edt_pwdcheck, "field 'ePwdCheck'");
        // A single lookup serves both the field and the click handler, so the description passed
        // along names both uses.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit' and method 'btnClick'");
        target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
        // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a
        // quick double tap triggers one submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.btnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ePwd = null;
        target.ePwdCheck = null;
        target.bSubmit = null;
    }
}
