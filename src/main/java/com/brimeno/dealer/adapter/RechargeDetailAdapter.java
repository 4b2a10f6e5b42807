/*
 * Lists recharge detail rows with a title, source, time and price, drawing a divider under every
 * row except the last. setData only stores the list, so the view needs a separate refresh
 * afterwards.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.RechargeInfo;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 充值地区返回金额明细Adapter
 */
public class RechargeDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set before the list is shown; getCount reads its size directly.
     */
    private List<RechargeInfo> data;

    public RechargeDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RechargeInfo> data) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rechargedetail, null);
        }

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvResource = ViewHolder.get(convertView, R.id.tv_resource);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

        View viewBottom = ViewHolder.get(convertView, R.id.viewBottom);

        tvTitle.setText(data.get(position).getTitle());
        tvResource.setText(data.get(position).getResource());
        tvTime.setText(data.get(position).getTime());
        // The price gets a yuan sign in front, so a price of 50 shows as "¥50", and a null price
        // shows as "¥null".
        tvPrice.setText("¥" + data.get(position).getPrice());

        // With three entries, positions 0 and 1 keep the divider and position 2 hides it; the else
        // branch brings the divider back on a reused view that was once the last row.
        if (position == data.size() - 1) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
