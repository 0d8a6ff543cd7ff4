/*
 * Connects AgreementDialog to its layout. bind stores tv_name and tv_submit on the target,
 * throwing if either id is absent, and routes clicks on tv_submit and tv_close through debouncing
 * listeners to tvOnclick.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class AgreementDialog$$ViewBinder<T extends AgreementDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tvOnclick'");
		target.tv_submit = finder.<TextView>castView(view, R.id.tv_submit, "field 'tv_submit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
		// tv_close gets only a click handler and no field, which is why unbind clears just two
		// fields.
		view = finder.findRequiredView(source, R.id.tv_close, "method 'tvOnclick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
	}

	@Override public void unbind(T target) {
		target.tvName = null;
		target.tv_submit = null;
	}
}
