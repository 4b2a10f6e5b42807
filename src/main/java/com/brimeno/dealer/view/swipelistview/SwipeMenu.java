/*
 * Holds the ordered buttons for one row. getMenuItems returns the live list, so changes to it
 * affect the menu.
 */
package com.brimeno.dealer.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed by swiping one row.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
