/*
 * Binds a list of ReportEvalute records to ListView rows built from item_report_evaluate. The list
 * is handed over through setData, and getCount and getView read it directly, so setData has to be
 * called before the adapter is attached. getView reuses a recycled row when one is given, finds
 * the child TextViews through ViewHolder.get, and fills them from the item at that position.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportEvalute;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

public class ReportEvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<ReportEvalute> data;

    public ReportEvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is stored and no observers are told, so the caller must call
     * notifyDataSetChanged after replacing the list.
     */
    public void setData(List<ReportEvalute> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps the text from its previous item, so every field below is set again
        // on each call.
        view = view == null ? LayoutInflater.from(context).inflate(R.layout.item_report_evaluate, null) : view;
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_state = ViewHolder.get(view, R.id.tv_state);
        TextView tv_carDesc = ViewHolder.get(view, R.id.tv_carDesc);
        TextView tv_place = ViewHolder.get(view, R.id.tv_place);
        TextView tv_distance = ViewHolder.get(view, R.id.tv_distance);
        TextView tv_licenseTime= ViewHolder.get(view, R.id.tv_licenseTime);

        tv_time.setText(data.get(i).getTime());
        // The state label is the same fixed text for every row and does not depend on the item.
        tv_state.setText("查看");
        tv_carDesc.setText(data.get(i).getCarDesc());
        tv_place.setText("上牌地点: "+data.get(i).getPlace());
        tv_distance.setText("行驶里程: "+data.get(i).getDistance());
        tv_licenseTime.setText("上牌时间: "+data.get(i).getLicenseTime());
        return view;
    }
}
