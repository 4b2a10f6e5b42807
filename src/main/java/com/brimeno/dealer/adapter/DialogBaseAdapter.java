/*
 * Supplies the rows of a simple text list to an AdapterView such as a ListView. The caller hands
 * in strings through setData, and getView puts the string at each position into the tv_item
 * TextView of a recycled or newly inflated row. Subclasses keep all of this behaviour and pick a
 * different row layout through the protected constructor.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 底部选择弹框（dialog_base）的文字列表Adapter
 */
public class DialogBaseAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    private int itemLayout;

    public DialogBaseAdapter(Context context) {
        this(context, R.layout.item_dialogbase);
    }

    protected DialogBaseAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    /**
     * Stores the reference only. Call it before the adapter is attached, because getCount reads
     * data.size() directly. Call notifyDataSetChanged after replacing the list while it is shown.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; recycled rows are reused, so every itemLayout must
        // contain a TextView with id tv_item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, null);
        }
        TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
        tv_item.setText(data.get(position));
        return convertView;
    }
}
