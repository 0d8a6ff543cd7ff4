/*
 * Fills a row holder's two TextViews from a freshly inflated item layout, and clears them on
 * unbind. findRequiredView stops binding with the quoted field description if the layout lacks
 * either id, so both ids must stay in fragment_item.
 */
package com.elnenix.cjtitlegis.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;

public class WeekCDFragment$ShipMessagementAdapter$ViewHolder$$ViewBinder<T extends WeekCDFragment.ShipMessagementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.<TextView>castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    }

    @Override public void unbind(T target) {
        target.tv_date = null;
        target.tvName = null;
    }
}
