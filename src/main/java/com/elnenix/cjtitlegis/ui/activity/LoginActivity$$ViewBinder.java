/*
 * Connects LoginActivity's view fields and click handlers to the inflated layout. bind looks up
 * each view by id, casts it to the field's type and assigns it. Three of the views also get a
 * click listener that forwards to the activity. unbind clears every field again, so the activity
 * no longer holds the views.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.ked_activity_login_phonenum, "field 'ePhone'");
    target.ePhone = finder.castView(view, R.id.ked_activity_login_phonenum, "field 'ePhone'");
    view = finder.findRequiredView(source, R.id.ked_activity_login_pwd, "field 'ePass'");
    target.ePass = finder.castView(view, R.id.ked_activity_login_pwd, "field 'ePass'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_forgetpwd, "field 'bForgetpwd' and method 'btnClick'");
    target.bForgetpwd = finder.castView(view, R.id.btn_activity_login_forgetpwd, "field 'bForgetpwd'");
    // DebouncingOnClickListener drops a repeat click that arrives before the listener re-enables
    // itself, so a double tap does not start two logins or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is cast to Button because btnClick takes a Button and switches on its
        // id to tell the two buttons apart.
        target.btnClick(finder.<Button>castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_activity_login_dologin, "field 'bLogin' and method 'btnClick'");
    target.bLogin = finder.castView(view, R.id.btn_activity_login_dologin, "field 'bLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(finder.<Button>castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_regist_tips, "field 'tRegist' and method 'txtClick'");
    target.tRegist = finder.castView(view, R.id.tv_regist_tips, "field 'tRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // txtClick takes no argument, so the clicked view is not passed on.
        target.txtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cb_activity_login_rememberme, "field 'cRememberme'");
    target.cRememberme = finder.castView(view, R.id.cb_activity_login_rememberme, "field 'cRememberme'");
  }

  @Override public void unbind(T target) {
    target.ePhone = null;
    target.ePass = null;
    target.bForgetpwd = null;
    target.bLogin = null;
    target.tRegist = null;
    target.cRememberme = null;
  }
}
