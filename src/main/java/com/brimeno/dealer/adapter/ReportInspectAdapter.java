/*
 * Binds ReportInspect records to rows of item_report_inspect, filling time, licence number, name
 * and inspection state. The list is supplied by setData, and getCount and getView read it without
 * a null check, so setData must run before the adapter is attached.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportInspect;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

public class ReportInspectAdapter extends BaseAdapter {
    private Context context;
    private List<ReportInspect> data;

    public ReportInspectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is kept, and observers are not notified of the change.
     */
    public void setData(List<ReportInspect> data) {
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
        // The position is used as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, which is why every field below is overwritten on each
        // bind.
        view = view == null ? LayoutInflater.from(context).inflate(R.layout.item_report_inspect, null) : view;
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_reportState = ViewHolder.get(view, R.id.tv_reportState);
        TextView tv_licenseNo = ViewHolder.get(view, R.id.tv_licenseNo);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_inspectState = ViewHolder.get(view, R.id.tv_inspectState);

        tv_time.setText(data.get(i).getTime());
        tv_reportState.setText("查看");
        tv_licenseNo.setText("车牌号: "+data.get(i).getLicenseNo());
        tv_name.setText("姓名: "+data.get(i).getName());
        tv_inspectState.setText(data.get(i).getInspectState());
        return view;
    }
}
