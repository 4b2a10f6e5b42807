/*
 * Binds a sectioned brand list: each section is a map whose "index" entry gives the header text
 * and whose "brandList" entry holds the Brand rows below it. The section count and each section's
 * row count come straight from that list of maps. Item and header views are inflated once and then
 * reused when a convertView is passed back. setList only swaps the reference, so the caller must
 * set data before the list first asks for counts and must refresh the view itself afterwards.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * The casts from the map's Object values to List<Brand> and String are unchecked, so each map must
 * really hold those types under "brandList" and "index".
 */
@SuppressWarnings("unchecked")
public class BrandAdapter extends SectionedBaseAdapter {

    private Context mContext;
    /**
     * One map per section; this is null until setList is called, and any count or view call before
     * that throws a NullPointerException.
     */
    private List<Map<String, Object>> listData;

    public BrandAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Map<String, Object>> list) {
        listData = list;
    }

    @Override
    public int getSectionCount() {
        return listData.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The row count is the size of that section's "brandList"; a map without that key makes
        // the cast yield null and size() throw.
        return ((List<Brand>) listData.get(section).get("brandList")).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brandchannal, null);
        }
        Brand brand = ((List<Brand>) listData.get(section).get("brandList")).get(position);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        ImageView imgBrand = ViewHolder.get(convertView, R.id.img_brand);

        // Rows with no image URL hide the ImageView entirely, so the name alone fills the row;
        // otherwise the view is made visible again, which a recycled row may need, and Glide shows
        // the default brand icon while loading or on error.
        if (SystemUtil.isNull(brand.getImgUrl())) {
            imgBrand.setVisibility(View.GONE);
        } else {
            imgBrand.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(brand.getImgUrl())
                    .placeholder(R.mipmap.icon_branddefault)
                    .error(R.mipmap.icon_branddefault)
                    .into(imgBrand);
        }

        tvContent.setText((brand.getName()));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_header, null);
        }
        TextView textView = ViewHolder.get(convertView, R.id.header);
        // The header text is whatever String sits under "index" for this section.
        textView.setText((String) listData.get(section).get("index"));
        return convertView;
    }
}
