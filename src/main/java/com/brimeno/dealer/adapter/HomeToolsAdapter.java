/*
 * Shows the home page's shortcut tools as a list of icon-and-title cells from HomeTools entries.
 * setData stores the list and at once asks the list view to redraw, so callers need no separate
 * refresh. Each bind loads the tool's image through Glide when a URL is present and sets its
 * title.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.HomeTools;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function：首页常用出行工具Adapter
 */

public class HomeToolsAdapter extends BaseAdapter {
    private Context context;
    private List<HomeTools> data;
    public HomeToolsAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<HomeTools> data) {
        this.data = data;
        // Notifying here means that replacing the list redraws the view at once, unlike the
        // adapters that only store the reference.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if the list has not been set before the view asks for its
        // size.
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
        if (convertView==null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.item_home_tools,null);
        }

        LinearLayout llTools = ViewHolder.get(convertView, R.id.ll_tools);
        ImageView imgTools = ViewHolder.get(convertView, R.id.img_tools);

        // When the URL is missing nothing is loaded, so the ImageView keeps whatever it showed
        // before.
        if (!SystemUtil.isNull(data.get(position).getImgUrl())) {
            Glide.with(context).load(data.get(position).getImgUrl()).into(imgTools);
        }

        TextView tvTools = ViewHolder.get(convertView, R.id.tv_tools);

        tvTools.setText(data.get(position).getTitle());

        return convertView;
    }
}
