// Stand-in for Android-PullToRefresh's PullToRefreshBase: a view that wraps a scrolling view and calls a refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refresh starts with setRefreshing() (pull-down, or pull-up when the mode is PULL_FROM_END) or when
 * a finger drags the content down by 60dp while it is at its top (modes PULL_FROM_START and BOTH) or up
 * by 60dp while it is at its end (PULL_FROM_END and BOTH). The indicator shows until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView indicator;
    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private CharSequence lastUpdatedLabel;
    private float downY;
    private boolean atStart;
    private boolean atEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        indicator.setPadding(0, padding, 0, padding);
        indicator.setVisibility(GONE);
        T view = createRefreshableView(context, attrs);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        refreshableView = view;
        addIndicator(indicator);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the indicator above the wrapped view. */
    protected void addIndicator(View indicator) {
        addView(indicator, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children given to this view (from a layout) go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView == null || child == indicator) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                showIndicator();
            }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored here; in the library it decides whether the view scrolls to bring its
     * loading layout into sight before the listener is called.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(mode == Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            atStart = !refreshableView.canScrollVertically(-1);
            atEnd = !refreshableView.canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP && !refreshing) {
            float pulled = event.getY() - downY;
            // A fixed 60dp, checked only when the finger lifts; the library follows the finger,
            // slowed by friction, and compares the pull with its loading layout's size.
            float min = 60 * getResources().getDisplayMetrics().density;
            if (pulled > min && atStart && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                startRefresh(false);
            } else if (-pulled > min && atEnd && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                startRefresh(true);
            }
        }
        return handled;
    }

    private void startRefresh(boolean fromEnd) {
        refreshing = true;
        showIndicator();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && fromEnd) {
            onRefreshListener2.onPullUpToRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void showIndicator() {
        if (refreshing) {
            indicator.setText(lastUpdatedLabel == null ? "正在刷新…" : "正在刷新…\n" + lastUpdatedLabel);
            indicator.setVisibility(VISIBLE);
        }
    }
}
