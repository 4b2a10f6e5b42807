/*
 * Caches a row's child views so findViewById runs once per id per row view. The cache is a
 * SparseArray kept in the row view's tag, so the tag must not be used for anything else, as it is
 * cast to SparseArray.
 */
package com.brimeno.dealer.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Function: 列表行的控件缓存，按id存放在行视图的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            // A missing id is cached as null too, so the next call searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
