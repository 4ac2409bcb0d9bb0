// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase
// (chrisbanes/handmark, customised in the app; not served by any registry here): wraps a scrolling
// view (getRefreshableView) between a header and a footer indicator. Pulling down at the top (for
// PULL_FROM_START or BOTH) or up at the bottom (PULL_FROM_END or BOTH) past the indicator's height
// and letting go starts a refresh: the indicator shows its refreshing label and the listener hears
// onPullDownToRefresh / onPullUpToRefresh, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** One indicator (header or footer): a line of text that follows the pull. */
    private static final class Indicator implements ILoadingLayout {
        final TextView view;
        CharSequence pull;
        CharSequence release;
        CharSequence refreshing;

        Indicator(Context context, boolean start) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int h = (int) (50 * context.getResources().getDisplayMetrics().density);
            view.setMinHeight(h);
            view.setVisibility(GONE);
            pull = start ? "下拉刷新" : "上拉加载";
            release = "松开刷新";
            refreshing = "正在加载...";
        }

        @Override public void setPullLabel(CharSequence label) { pull = label; }
        @Override public void setRefreshingLabel(CharSequence label) { refreshing = label; }
        @Override public void setReleaseLabel(CharSequence label) { release = label; }

        void show(CharSequence text) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        }

        void hide() {
            view.setVisibility(GONE);
        }
    }

    private final T refreshableView;
    private final Indicator header;
    private final Indicator footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pulling; // 1 down from the start, -1 up from the end, 0 none

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new Indicator(context, true);
        footer = new Indicator(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its very top. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** Whether the view is scrolled to its very bottom. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        header.hide();
        footer.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pulling = 1;
                } else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pulling = -1;
                }
                return pulling != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || refreshing) {
            return super.onTouchEvent(ev);
        }
        Indicator indicator = pulling > 0 ? header : footer;
        float pulled = (ev.getY() - downY) * pulling;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                indicator.show(pulled >= threshold ? indicator.release : indicator.pull);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= threshold) {
                    refreshing = true;
                    indicator.show(indicator.refreshing);
                    if (listener != null) {
                        if (pulling > 0) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    indicator.hide();
                    pulling = 0;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                indicator.hide();
                pulling = 0;
                return true;
            default:
                return true;
        }
    }
}
