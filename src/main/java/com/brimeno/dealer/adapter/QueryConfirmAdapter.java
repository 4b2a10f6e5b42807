/*
 * Shows a list of QueryConfirm items, each as a title text and a description text in the
 * item_queryconfirm row layout. The caller passes the list through setData before the adapter is
 * attached. getView then fills a recycled or newly inflated row from the item at that position.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 查询订单确认的车辆信息Adapter
 */
public class QueryConfirmAdapter extends BaseAdapter {
    private Context context;
    private List<QueryConfirm> data;

    public QueryConfirmAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given reference. After changing it while the list is shown, call
     * notifyDataSetChanged so the rows are redrawn.
     */
    public void setData(List<QueryConfirm> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_queryconfirm, null);
        }
        TextView tvConfirmTitle = ViewHolder.get(convertView, R.id.tv_confirmTitle);
        TextView tvConfirmDesc = ViewHolder.get(convertView, R.id.tv_confirmDesc);
        // A null title or desc leaves that text view empty.
        tvConfirmTitle.setText(data.get(position).getTitle());
        tvConfirmDesc.setText(data.get(position).getDesc());
        return convertView;
    }
}
