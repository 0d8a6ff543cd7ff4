/*
 * Binds the notice screen's radio group and eight indicator lines onto the activity by ID. There
 * are four top lines and four bottom lines. No click listener is attached here, because tab
 * switching is wired in the activity itself. unbind nulls all nine references.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class HDGGActivity$$ViewBinder<T extends com.elnenix.cjtitlegis.ui.activity.HDGGActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.top_line1, "field 'tLine1'");
        // The line fields are declared as plain View, so each found view is assigned directly,
        // without castView.
        target.tLine1 = view;
        view = finder.findRequiredView(source, R.id.top_line2, "field 'tLine2'");
        target.tLine2 = view;
        view = finder.findRequiredView(source, R.id.top_line3, "field 'tLine3'");
        target.tLine3 = view;
        view = finder.findRequiredView(source, R.id.top_line4, "field 'tLine4'");
        target.tLine4 = view;
        view = finder.findRequiredView(source, R.id.bottom_line1, "field 'bLine1'");
        target.bLine1 = view;
        view = finder.findRequiredView(source, R.id.bottom_line2, "field 'bLine2'");
        target.bLine2 = view;
        view = finder.findRequiredView(source, R.id.bottom_line3, "field 'bLine3'");
        target.bLine3 = view;
        view = finder.findRequiredView(source, R.id.bottom_line4, "field 'bLine4'");
        target.bLine4 = view;
    }

    @Override
    public void unbind(T target) {
        // Once these references are cleared, the activity must not touch them, or it gets a
        // NullPointerException.
        target.radioGroup = null;
        target.tLine1 = null;
        target.tLine2 = null;
        target.tLine3 = null;
        target.tLine4 = null;
        target.bLine1 = null;
        target.bLine2 = null;
        target.bLine3 = null;
        target.bLine4 = null;
    }
}
