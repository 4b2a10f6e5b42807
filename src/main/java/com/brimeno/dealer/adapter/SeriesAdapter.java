/*
 * Shows car series grouped under index headers, using SectionedBaseAdapter for the flat layout.
 * Each map in listData holds a List of Brand under "seriesList", which gives the rows, and a
 * String under "index", which labels the header. Section 0 uses its own header layout, and
 * getSectionHeaderView tags each header so that a recycled view is reused only for the same kind
 * of section. After setList the caller must call notifyDataSetChanged, or the base class keeps its
 * cached counts.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 车系
 */
public class SeriesAdapter extends SectionedBaseAdapter {


    private Context mContext;
    private List<Map<String, Object>> listData;


    public SeriesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the reference without resetting the base caches.
     */
    public void setList(List<Map<String, Object>> listData) {
        this.listData = listData;
    }

    @Override
    public int getSectionCount() {
        return listData.size();
    }

    @Override
    public int getCountForSection(int i) {
        // The unchecked cast relies on every map storing a List of Brand under "seriesList".
        return ((List<Brand>) listData.get(i).get("seriesList")).size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            //取得xml中的布局文件
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            v = inflater.inflate(R.layout.item_brandchannal, null);
        } else {
            v = convertView;
        }

        // Only the series name is shown on the row.
        final Brand brand = ((List<Brand>) listData.get(section).get("seriesList")).get(position);
        ((TextView) ViewHolder.get(v, R.id.tv_content)).setText(brand.getName());

        return v;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View v = null;
        // A recycled header is kept only when it was made for the same kind of section (section 0
        // or a later one), since section 0 has its own header layout.
        if (convertView == null || !Boolean.valueOf(section == 0).equals(convertView.getTag(R.id.header))) {
            // Both layouts must contain R.id.header.
            if (section == 0) {
                LayoutInflater inflater = LayoutInflater.from(this.mContext);
                v = inflater.inflate(R.layout.item_listview_headerred, null);
            } else {
                //取得xml中的布局文件
                LayoutInflater inflater = LayoutInflater.from(this.mContext);
                v = inflater.inflate(R.layout.item_list_header, null);
            }
            // A recycled view with no tag never equals the Boolean above, so such a view is always
            // replaced by a fresh inflate.
            v.setTag(R.id.header, section == 0);


        } else {
            v = convertView;
        }
        ((TextView) ViewHolder.get(v, R.id.header)).setText((String) listData.get(section).get("index"));
        return v;
    }
}
