/*
 * Shows traffic-violation query results, one row per ReportBreakRule, with the query time, a fixed
 * action label and four labelled totals. Each total is its value prefixed by a fixed Chinese
 * label, so the row carries no formatting logic beyond string concatenation. setData only stores
 * the list, so the caller refreshes the view.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportBreakRule;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 违章查询Adapter
 */
public class ReportBreakRuleAdapter extends BaseAdapter {

    /**
     * Set through setData; getCount throws a NullPointerException before that.
     */
    private List<ReportBreakRule> data;
    private Context context;

    public ReportBreakRuleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReportBreakRule> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_breakrule, null);
        }

        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvState = ViewHolder.get(convertView, R.id.tv_state);

        TextView tvLicenseNo = ViewHolder.get(convertView, R.id.tv_licenseNo);
        TextView tvDeductNum = ViewHolder.get(convertView, R.id.tv_deductNum);
        TextView tvPenaltyNum = ViewHolder.get(convertView, R.id.tv_penaltyNum);
        TextView tvUndisposeNum = ViewHolder.get(convertView, R.id.tv_undisposeNum);

        tvTime.setText(data.get(position).getTime());
        // The state label is the same fixed text on every row, whatever the record holds.
        tvState.setText("查看");
        tvLicenseNo.setText("车牌号: " + data.get(position).getLicenseNo());
        // Values are joined to their labels as they are, so a deduct count of 6 shows as "总扣分: 6"
        // and a null value shows as "null" after the label.
        tvDeductNum.setText("总扣分: " + data.get(position).getDeductNum());
        tvPenaltyNum.setText("总罚款: " + data.get(position).getPenaltyNum());
        tvUndisposeNum.setText("未处理: " + data.get(position).getUnDisposeNum());

        return convertView;
    }
}
