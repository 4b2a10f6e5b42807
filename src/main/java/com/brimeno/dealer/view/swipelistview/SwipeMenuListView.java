/*
 * Lets list rows slide left to expose a strip of buttons. setAdapter wraps the caller's adapter in
 * MenuAdapter. Its getView puts the caller's view into a SwipeRow beside a menu built once per new
 * row by the SwipeMenuCreator; a recycled row keeps its menu and only swaps content.
 * dispatchTouchEvent finds the row under the finger, decides when a move is a horizontal swipe,
 * scrolls that row itself and snaps it open or shut on release. mOpenRow tracks at most one open
 * row, closed by a touch elsewhere, a button click, recycling or a new adapter.
 */
package com.brimeno.dealer.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows reveal a menu (built by the SwipeMenuCreator) when swiped to the left.
 * The adapter is wrapped so that each row holds the adapter's view with the menu to its right;
 * a horizontal swipe scrolls the row.
 */
public class SwipeMenuListView extends ListView {
    /**
     * The creator receives no position, so it cannot build a different menu for each item.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The row's scroll at touch-down, so dragging a row that is already open continues from its
     * open offset.
     */
    private int mStartScroll;
    private boolean mSwiping;
    /**
     * mTouchRow is the row under the current gesture; mOpenRow is the row left open, or null.
     */
    private SwipeRow mTouchRow, mOpenRow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mMenuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the previous adapter go away, so the reference to an open row is dropped.
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition returns an adapter position, but getChildAt needs an index among
                // the visible children. For example, position 12 with first visible 10 is child 2.
                // Headers and footers are not SwipeRows and give null.
                int pos = pointToPosition((int) mDownX, (int) mDownY);
                View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // A touch anywhere but on the open row closes it.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A swipe starts only once the horizontal distance passes the touch slop and
                // exceeds the vertical one. Rows with no menu never swipe.
                if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The list and the row stop handling this gesture (no click, no scroll).
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging left makes dx negative and increases the scroll, clamped to
                    // 0..menuWidth. With a 300 px menu, start 0 and dx -120 give 120; from fully
                    // open, dx +50 gives 250.
                    int x = (int) (mStartScroll - dx);
                    mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.menuWidth)), 0);
                    // The move is kept from the list, which already got the cancel above.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps open past half the menu width: 160 of 300 opens, 150 closes. The
                    // finishing event is consumed too.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** One row: the adapter's view, full width, followed by the menu buttons. */
    private class SwipeRow extends ViewGroup {
        /**
         * content changes when a row is recycled through setContent; menuView is built once per
         * row.
         */
        View content;
        final LinearLayout menuView;
        /**
         * Rebound by getView on each use. The button click reads it, so the listener gets the
         * row's current position, not the one at creation.
         */
        int position;
        int menuWidth;

        SwipeRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                // The size is in sp, the TextView default unit; zero or less keeps the default
                // size.
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(item.getTitleSize());
                }
                tv.setTextColor(item.getTitleColor());
                tv.setBackground(item.getBackground());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this row before reporting the click.
                        scrollTo(0, 0);
                        mOpenRow = null;
                        if (mMenuListener != null) {
                            mMenuListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // The sum of button widths, which limits how far the row can scroll.
                menuWidth += item.getWidth();
            }
            setContent(content);
            addView(menuView);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            // Index 0 keeps the content before menuView in child order.
            addView(view, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // Content gets the full row width. Its height is the exact layout height when one is
            // set; MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to unspecified
            // and the content takes the height it needs.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu is exactly menuWidth wide and as tall as the content.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu sits just past the right edge, outside the row's bounds. It appears only as
            // the row scrolls left, up to menuWidth.
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }
    }

    /** Wraps the caller's adapter; its data changes are passed on. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter adapter) {
            inner = adapter;
            // Forwards the inner adapter's notifications, so notifyDataSetChanged on the caller's
            // own adapter refreshes this list.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Passing view types through makes the list recycle a row only for an item of the same
            // inner type, so row.content is a view the inner adapter can reuse.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list recycles only views this adapter returned, so a non-null convertView is
            // always a SwipeRow.
            SwipeRow row = (SwipeRow) convertView;
            // Passing the old content lets the inner adapter reuse it. If it returns a different
            // view, setContent swaps that view in.
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(content, menu);
            } else if (row.content != content) {
                row.setContent(content);
            }
            row.position = position;
            // A recycled row shows closed.
            if (row.getScrollX() != 0) {
                // Clearing mOpenRow as well means a later touch elsewhere does not try to close a
                // row that now shows another item.
                row.scrollTo(0, 0);
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            }
            return row;
        }
    }
}
