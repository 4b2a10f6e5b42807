/*
 * Reuses DialogBaseAdapter's row logic with the item_string layout, which must therefore contain a
 * TextView with id tv_item.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;

import com.brimeno.dealer.R;

import java.util.List;

/**
 * Function: 说明弹框（dialog_rechargedesc）的文字列表Adapter
 */
public class StringAdapter extends DialogBaseAdapter {

    public StringAdapter(Context context) {
        super(context, R.layout.item_string);
    }

    public void setdata(List<String> data) {
        setData(data);
    }
}
