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
 * Function: 说明弹框（dialog_rechargedesc）的文字列表Adapter
 */
public class StringAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public StringAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<String> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string, null);
        }
        TextView tv_string = ViewHolder.get(convertView, R.id.tv_string);
        tv_string.setText(data.get(position));
        return convertView;
    }
}
