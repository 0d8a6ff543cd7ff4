// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven does not serve;
// written from the callers in src/main/java.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pull-to-refresh ListView. The list has a header row (the pull-down label) and a footer row (the pull-up
 * label), so the items' positions in the list's listeners start at 1. Scrolling to the list's end refreshes
 * from the end too.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // Set in createRefreshableView, which the superclass's constructor calls: no initializers here.
    private TextView startLabel;
    private TextView endLabel;
    private View emptyView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        startLabel = labelView(context);
        endLabel = labelView(context);
        list.addHeaderView(row(context, startLabel), null, false);
        list.addFooterView(row(context, endLabel), null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return list;
    }

    private static TextView labelView(Context context) {
        TextView label = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setVisibility(View.GONE);
        return label;
    }

    /** The label in a frame, so the row takes no height while the label is hidden. */
    private static View row(Context context, TextView label) {
        FrameLayout row = new FrameLayout(context);
        row.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The first item row shows whole (the header row takes no height, so the list may lay it out or not). */
    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        int firstItem = list.getHeaderViewsCount();
        if (list.getFirstVisiblePosition() > firstItem) {
            return false;
        }
        View first = list.getChildAt(firstItem - list.getFirstVisiblePosition());
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    /** The last item row shows whole (the footer row takes no height, so the list may lay it out or not). */
    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int lastItem = list.getCount() - 1 - list.getFooterViewsCount();
        if (list.getLastVisiblePosition() < lastItem) {
            return false;
        }
        View last = list.getChildAt(lastItem - list.getFirstVisiblePosition());
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** A label shown is scrolled into view. */
    @Override
    protected void showLabel(boolean start, CharSequence label) {
        TextView view = start ? startLabel : endLabel;
        view.setText(label);
        view.setVisibility(label == null ? View.GONE : View.VISIBLE);
        if (label != null) {
            getRefreshableView().setSelection(start ? 0 : getRefreshableView().getCount() - 1);
        }
    }

    /** Shows view over the list while the list's adapter holds no items. */
    public void setEmptyView(View view) {
        if (emptyView != view) {
            if (emptyView != null) {
                removeView(emptyView);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyView = view;
        }
        getRefreshableView().setEmptyView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
