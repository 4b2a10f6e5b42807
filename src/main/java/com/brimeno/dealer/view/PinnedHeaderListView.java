/*
 * Keeps the header of the top visible section drawn over the top of a sectioned list. onScroll
 * asks the adapter for that section's header view, measures and lays it out, and works out how far
 * the next section's header pushes it up; dispatchDraw then paints it over the rows. The adapter
 * must implement PinnedSectionedHeaderAdapter, and the nested OnItemClickListener turns raw list
 * positions into section and in-section positions using the same adapter.
 */
package com.brimeno.dealer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a sectioned adapter that keeps the current section's header pinned at the top
 * while scrolling; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** What the list needs from its adapter (adapter.SectionedBaseAdapter implements it). */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentHeaderViewType = 0;
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling so the pinned header is recomputed on every scroll
        // step.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old header is dropped so a view from the previous adapter is not handed to the new
        // one as convertView.
        mCurrentHeader = null;
        // The cast throws ClassCastException for an adapter that does not implement
        // PinnedSectionedHeaderAdapter.
        mAdapter = (PinnedSectionedHeaderAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no adapter or no rows there is nothing to pin, so the header is cleared and the
        // list redrawn.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            invalidate();
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        mCurrentHeader = mAdapter.getSectionHeaderView(section,
                viewType == mCurrentHeaderViewType ? mCurrentHeader : null, this);
        mCurrentHeaderViewType = viewType;
        if (mCurrentHeader.getLayoutParams() == null) {
            // It is passed back as convertView, and a TextView without layout params fails in setText.
            mCurrentHeader.setLayoutParams(generateDefaultLayoutParams());
        }
        // The header gets the list's inner width exactly, matching the rows.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
        // An explicit height in the layout params is used exactly; otherwise the header takes its
        // natural height.
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mCurrentHeader.measure(widthSpec, heightSpec);
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
        // The next section's header, once it reaches the pinned one, pushes it up.
        mHeaderOffset = 0;
        // Starting at 1 skips the top row and looks for the first section header below it among
        // the visible children.
        for (int i = 1; i < visibleItemCount && i < getChildCount(); i++) {
            if (mAdapter.isSectionHeader(firstVisibleItem + i)) {
                float top = getChildAt(i).getTop();
                if (top < mCurrentHeader.getMeasuredHeight()) {
                    // Example: a 40 px pinned header with the next header's top at 25 px gives an
                    // offset of −15, so the pinned one is drawn 15 px higher.
                    mHeaderOffset = top - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) {
            return;
        }
        // Header drawing is done after the children, so it lies on top of the rows.
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        // The clip keeps the header from drawing past its own height.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * Item click listener that receives (section, position in section) instead of the raw list
     * position; taps on a header go to onSectionClick.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PinnedHeaderListView list = (PinnedHeaderListView) parent;
            // Positions come from the raw list, so headers count as positions in the adapter's
            // mapping.
            int section = list.mAdapter.getSectionForPosition(position);
            if (list.mAdapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, list.mAdapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
