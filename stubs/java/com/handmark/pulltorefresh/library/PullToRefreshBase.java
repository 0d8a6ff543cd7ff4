// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven does not serve;
// written from the callers in src/main/java.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elnenix.cjtitlegis.R;

/**
 * A frame holding a scrolling view T. Dragging down while T is at its start refreshes from the start, dragging
 * up while T is at its end refreshes from the end, each when the mode (XML attribute {@code ptrMode}, default
 * pull from start) allows it. While a refresh runs no other starts; {@link #onRefreshComplete()} ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pulls refresh; the XML values of {@code ptrMode} are 1, 2 and 3. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this != PULL_FROM_END;
        }

        boolean allowsEnd() {
            return this != PULL_FROM_START;
        }
    }

    /** Told of a pull down from the start and of a pull up from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;
    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final T refreshableView;
    private final Mode mode;
    private final int touchSlop;
    private final int releaseDistance;
    private final CharSequence[] startLabels = {"下拉刷新", "放开以刷新", "正在刷新"};
    private final CharSequence[] endLabels = {"上拉加载", "放开以加载", "正在载入"};
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean startReady, endReady;
    private int pulling = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 1) - 1];
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (48 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether T shows its first content, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether T shows its last content, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows the label at the start (start true) or the end of T, or hides it when label is null. */
    protected abstract void showLabel(boolean start, CharSequence label);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** The label shown while pulling, before the pull is far enough to refresh. */
    public void setPullLabel(CharSequence label, Mode mode) {
        setLabel(PULL, label, mode);
    }

    /** The label shown once letting go would refresh. */
    public void setReleaseLabel(CharSequence label, Mode mode) {
        setLabel(RELEASE, label, mode);
    }

    /** The label shown while refreshing. */
    public void setRefreshingLabel(CharSequence label, Mode mode) {
        setLabel(REFRESHING, label, mode);
    }

    /** Ends the refresh, hiding its label, so that the next pull refreshes again. */
    public void onRefreshComplete() {
        refreshing = false;
        showLabel(true, null);
        showLabel(false, null);
    }

    private void setLabel(int state, CharSequence label, Mode mode) {
        if (mode.allowsStart()) {
            startLabels[state] = label;
        }
        if (mode.allowsEnd()) {
            endLabels[state] = label;
        }
    }

    /** Starts a refresh from the end when T has been scrolled to its end and nothing else runs. */
    protected void onScrolledToEnd() {
        if (!refreshing && pulling == NONE && mode.allowsEnd() && isReadyForPullEnd()) {
            refresh(END);
        }
    }

    private void refresh(int from) {
        refreshing = true;
        showLabel(from == START, (from == START ? startLabels : endLabels)[REFRESHING]);
        if (listener == null) {
            return;
        }
        if (from == START) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    /** Watches every touch on its way to T, which still gets it, and follows the pulls. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = NONE;
                startReady = !refreshing && mode.allowsStart() && isReadyForPullStart();
                endReady = !refreshing && mode.allowsEnd() && isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startReady && dy > touchSlop) {
                    pulling = START;
                } else if (endReady && -dy > touchSlop) {
                    pulling = END;
                } else if (pulling != NONE) {
                    showLabel(pulling == START, null);
                    pulling = NONE;
                }
                if (pulling != NONE) {
                    CharSequence[] labels = pulling == START ? startLabels : endLabels;
                    showLabel(pulling == START, labels[Math.abs(dy) >= releaseDistance ? RELEASE : PULL]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = pulling;
                pulling = NONE;
                if (from != NONE) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= releaseDistance) {
                        refresh(from);
                    } else {
                        showLabel(from == START, null);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Takes the touches that nothing under it took (e.g. over the empty view), so a pull there is seen too. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
