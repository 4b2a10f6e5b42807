/*
 * Flattens sections into one list in which each section gives a header row followed by its items.
 * Subclasses supply the section count, the per-section item counts and the two kinds of views. The
 * final overrides turn a flat position into a section and an in-section index. Counts and lookups
 * are cached and cleared only by notifyDataSetChanged and notifyDataSetInvalidated, so subclasses
 * must call one of them after changing their data. A Handler also runs onCountDown once a minute
 * between startCountDown and stopCountDown.
 */
package com.brimeno.dealer.adapter;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimeno.dealer.view.PinnedHeaderListView;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    private boolean isCountDownStart = false;
    /**
     * Reposts itself after each tick. The first tick runs as soon as startCountDown posts it, and
     * later ticks follow every 60000 ms.
     */
    private Runnable mCountDownTask = new Runnable() {
        @Override
        public void run() {
            onCountDown();
            mHandler.postDelayed(this, 60000);
        }
    };
    /**
     * Created at construction, so it binds to that thread's Looper, and the adapter must be built
     * on a thread that has one.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only through setViewBounds and otherwise just stored here, for subclasses to read.
     */
    protected int mFirstVisibleItem = 0;
    protected int mLastVisibleItem = 0;

    @Override
    public void notifyDataSetChanged() {
        // All three caches and both counters are reset, with -1 marking a count as not yet
        // computed, so stale offsets are never used after a data change.
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;

        super.notifyDataSetInvalidated();
    }

    public void setViewBounds(int firstVisibleItem, int lastVisibleItem) {
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
    }

    public void startCountDown() {
        // The flag stops a second post, which would otherwise double the ticks per minute.
        if (!isCountDownStart) {
            mHandler.post(mCountDownTask);
            isCountDownStart = true;
        }
    }

    public void stopCountDown() {
        if (isCountDownStart) {
            mHandler.removeCallbacks(mCountDownTask);
            isCountDownStart = false;
        }
    }

    protected void onCountDown() {
        // do nothing

    }

    /**
     * The first two caches are keyed by flat position, storing section and in-section index. The
     * third is keyed by section index and stores that section's item count.
     */
    private SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<Integer>();
    private SparseArray<Integer> mSectionCountCache = new SparseArray<Integer>();
    private int mCount = -1;
    private int mSectionCount = -1;

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract int getSectionCount();

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    private Object getItem(int section, int position) {
        return null;
    }

    private long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        // Example: sections of 2 and 3 items give (2+1)+(3+1) = 7 flat rows.
        if (mCount >= 0) {
            return mCount;
        }

        int count = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            count += internalGetCountForSection(i) + 1; // +1 for the header
        }
        mCount = count;

        return mCount;
    }

    @Override
    public final Object getItem(int position) {
        // This resolves to the private overload, which returns null, so the result is null for
        // every position. Likewise getItemId yields 0 for every position.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }

        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // Header types are numbered after the item types. With the defaults, items are type 0,
            // headers are type 1, and getViewTypeCount returns 2.
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
        }

        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    private static int ITEM_VIEW_TYPE = 0;

    public int getItemViewType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    private int getSectionHeaderViewTypeCount() {
        return 1;
    }

    private static int HEADER_VIEW_TYPE = 0;

    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    /**
     * With sections of 2 and 3 items, positions 0–2 belong to section 0 and 3–6 to section 1.
     * Position 4 starts at offset 3 and falls within size 4, so it maps to section 1. A position
     * past the end returns 0 and is not cached.
     */
    public final int getSectionForPosition(int position) {
        Integer cachedSection = mSectionCache.get(position);
        if (cachedSection != null) {
            return cachedSection;
        }

        int offset = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int size = internalGetCountForSection(i) + 1;

            if (position >= offset && position < (offset + size)) {
                mSectionCache.put(position, i);
                return i;
            }

            offset += size;
        }

        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cachedPosition = mSectionPositionCache.get(position);
        if (cachedPosition != null) {
            return cachedPosition;
        }

        int offset = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int size = internalGetCountForSection(i) + 1;

            if (position >= offset && position < (offset + size)) {
                // The extra -1 skips the header. Position 4 in the example above gives 4-3-1 = 0,
                // and a header position gives -1.
                int pos = (position - offset) - 1;
                mSectionPositionCache.put(position, pos);
                return pos;
            }

            offset += size;
        }

        return 0;
    }

    public final boolean isSectionHeader(int position) {
        // This is recomputed each time without a cache. Position 3 passes offset 0, the offset
        // then becomes 3, and the check matches on section 1. Positions after the last header fall
        // out of the loop as false.
        int offset = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == offset) {
                return true;
            } else if (position < offset) {
                return false;
            }

            offset += internalGetCountForSection(i) + 1;
        }

        return false;
    }

    /**
     * Each section's count is asked of the subclass once and then served from the cache until the
     * next notify call.
     */
    private int internalGetCountForSection(int section) {
        Integer cachedCount = mSectionCountCache.get(section);
        if (cachedCount != null) {
            return cachedCount;
        } else {
            int count = getCountForSection(section);

            mSectionCountCache.put(section, count);

            return count;
        }
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }

        mSectionCount = getSectionCount();

        return mSectionCount;
    }
}
