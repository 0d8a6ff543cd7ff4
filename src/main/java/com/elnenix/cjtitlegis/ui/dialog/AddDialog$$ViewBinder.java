/*
 * Connects AddDialog to its layout. bind stores edt_context, tv_close and tv_add on the target,
 * throwing if any id is absent, and routes clicks on both text buttons through debouncing
 * listeners to tvOnclick. unbind clears the three fields.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class AddDialog$$ViewBinder<T extends AddDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edt_context, "field 'edt_context'");
		target.edt_context = finder.<EditText>castView(view, R.id.edt_context, "field 'edt_context'");
		view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'tvOnclick'");
		target.tvClose = finder.<TextView>castView(view, R.id.tv_close, "field 'tvClose'");
		// Both listeners call the same method, which tells the buttons apart by view id; castParam
		// hands it the clicked view as a TextView.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'tvOnclick'");
		target.tv_add = finder.<TextView>castView(view, R.id.tv_add, "field 'tv_add'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
	}

	@Override public void unbind(T target) {
		target.edt_context = null;
		target.tvClose = null;
		target.tv_add = null;
	}
}
