/*
 * Wires RegisetActivity's two text fields and two buttons by id. Clicks on both buttons go to the
 * single btnClick handler, which tells them apart by id. unbind clears all four fields but leaves
 * the listeners on the views.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class RegisetActivity$$ViewBinder<T extends RegisetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phonenum, "field 'ePhone'");
    target.ePhone = finder.castView(view, R.id.edt_phonenum, "field 'ePhone'");
    view = finder.findRequiredView(source, R.id.edt_phonecode, "field 'ePhoneCode'");
    target.ePhoneCode = finder.castView(view, R.id.edt_phonecode, "field 'ePhoneCode'");
    // This button is stored in a field and also given a listener, hence the combined description
    // reported if the lookup fails.
    view = finder.findRequiredView(source, R.id.btn_phonecode, "field 'bPhoneCode' and method 'btnClick'");
    target.bPhoneCode = finder.castView(view, R.id.btn_phonecode, "field 'bPhoneCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam converts the clicked View to Button to match btnClick's parameter, and the
        // debouncing wrapper suppresses rapid repeated clicks.
        target.btnClick(finder.<Button>castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'bNext' and method 'btnClick'");
    target.bNext = finder.castView(view, R.id.btn_next, "field 'bNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(finder.<Button>castParam(p0, "doClick", 0, "btnClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.ePhone = null;
    target.ePhoneCode = null;
    target.bPhoneCode = null;
    target.bNext = null;
  }
}
