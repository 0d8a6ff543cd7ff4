/*
 * Connects APKUpdataDialog to its layout. bind looks up each required view by id in source, casts
 * it to the field's type and stores it on the target, and sets click handlers on tv_close and
 * tv_add that both call tvOnclick with the clicked TextView. unbind clears the six fields so the
 * dialog no longer holds the views.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class APKUpdataDialog$$ViewBinder<T extends APKUpdataDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent; the quoted text names the field and
		// method in that error.
		view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'tvOnclick'");
		target.tvClose = finder.<TextView>castView(view, R.id.tv_close, "field 'tvClose'");
		// The debouncing listener ignores a second click arriving right after the first, so a
		// quick double tap runs tvOnclick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.ll_version, "field 'll_version'");
		target.ll_version = finder.<LinearLayout>castView(view, R.id.ll_version, "field 'll_version'");
		view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
		target.tv_version = finder.<TextView>castView(view, R.id.tv_version, "field 'tv_version'");
		view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'tvOnclick'");
		target.tv_add = finder.<TextView>castView(view, R.id.tv_add, "field 'tv_add'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.tvOnclick(finder.<TextView>castParam(p0, "doClick", 0, "tvOnclick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.view, "field 'view'");
		target.view = view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
		target.tv_name = finder.<TextView>castView(view, R.id.tv_name, "field 'tv_name'");
	}

	@Override public void unbind(T target) {
		target.tvClose = null;
		target.ll_version = null;
		target.tv_version = null;
		target.tv_add = null;
		target.view = null;
		target.tv_name = null;
	}
}
