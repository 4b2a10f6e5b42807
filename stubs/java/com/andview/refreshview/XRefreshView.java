// Stand-in for the XRefreshView pull-to-refresh library (not served here).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Stand-in for the XRefreshView library (com.andview.refreshview), which no registry here serves:
 * a vertical pull container around one content child, with the members the app calls. A pull down
 * while the content is at its top refreshes, a pull up at its bottom loads more; the content
 * follows the finger while dragging. There is no header view.
 */
public class XRefreshView extends LinearLayout {

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean moveForHorizontal = false;
    private boolean autoRefresh = false;
    private boolean autoLoadMore = false;
    private boolean refreshing = false;
    private boolean loading = false;
    // A refresh started before any listener was set is told to the first one set.
    private boolean refreshUnheard = false;
    private final int touchSlop;
    private final float threshold;
    private float downX, downY, offset;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
        if (l != null && refreshUnheard) {
            refreshUnheard = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing) {
                        notifyRefresh();
                    }
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Time the header stays after a refresh ends: there is no header here. */
    public void setPinnedTime(int pinnedTime) {
    }

    /** When true, a drag that is more horizontal than vertical is left to the content. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        moveForHorizontal = isForHorizontalMove;
    }

    /** Starts a refresh once the view has been laid out, never inside this call. */
    public void setAutoRefresh(boolean auto) {
        autoRefresh = auto;
        if (auto) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (autoRefresh) {
                        startRefresh();
                    }
                }
            });
        }
    }

    /** When true, an upward drag at the bottom loads at once, without waiting for the threshold. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** The header shows the last refresh time: there is no header here. */
    public void restoreLastRefreshTime(long lastRefreshTime) {
    }

    /** Forwards the scroll events of the content when it is an AbsListView. */
    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener l) {
        View content = getContent();
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(l);
        }
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        notifyRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        refreshUnheard = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void notifyRefresh() {
        if (listener == null) {
            refreshUnheard = true;
            return;
        }
        listener.onRefresh();
        listener.onRefresh(true);
    }

    private void startLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentCanScroll(int direction) {
        View content = getContent();
        return content != null && content.canScrollVertically(direction);
    }

    private void moveContent(float y) {
        offset = y;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (pull == 0 && !refreshing && !loading && Math.abs(dy) > touchSlop
                        && !(moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    if (dy > 0 && pullRefreshEnable && !contentCanScroll(-1)) {
                        pull = 1;
                    } else if (dy < 0 && pullLoadEnable && !contentCanScroll(1)) {
                        pull = -1;
                    }
                    if (pull != 0) {
                        // The content loses the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (pull == -1 && autoLoadMore) {
                            startLoadMore();
                        }
                    }
                }
                if (pull == 1) {
                    moveContent(Math.max(0, dy / 2));
                    if (listener != null) {
                        listener.onHeaderMove(offset / threshold, (int) offset);
                    }
                    return true;
                }
                if (pull == -1) {
                    moveContent(Math.min(0, dy / 2));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    float moved = offset;
                    pull = 0;
                    moveContent(0);
                    if (listener != null) {
                        listener.onRelease(moved);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (moved >= threshold) {
                            startRefresh();
                        } else if (moved <= -threshold) {
                            startLoadMore();
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** direction > 0: released after a pull down, < 0: after a pull up. */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }
}
