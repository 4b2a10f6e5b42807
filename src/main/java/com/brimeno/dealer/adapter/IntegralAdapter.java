/*
 * Lists points history entries, each showing a name, a date and a signed, colored amount. The sign
 * and color come from the entry's type string, with "1" meaning points gained and any other value
 * meaning points spent. setData only stores the list, so the caller must refresh the view after
 * calling it.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.Integral;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 积分明细Adapter
 */

public class IntegralAdapter extends BaseAdapter {
    /**
     * Must be set through setData before the list is shown, or getCount throws a
     * NullPointerException.
     */
    private List<Integral> data;
    private Context context;

    public IntegralAdapter(Context context) {
        this.context=context;
    }

    public void setData(List<Integral> data) {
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
        if (convertView==null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.item_integral,null);
        }

        ViewHolder.get(convertView,R.id.viewBottom);

        TextView tv_pointsDetail=ViewHolder.get(convertView,R.id.tv_pointsDetail);
        TextView tv_pointsTime=ViewHolder.get(convertView,R.id.tv_pointsTime);
        TextView tv_poinsNum=ViewHolder.get(convertView,R.id.tv_poinsNum);

        tv_pointsDetail.setText(data.get(position).getIntegralName());
        tv_pointsTime.setText(data.get(position).getIntegralDate());

        // equals is called on the type itself, so a null type throws; for example type "1" with
        // amount 20 shows "+20" in red, and type "2" with amount 20 shows "-20" in green.
        if (data.get(position).getIntegralType().equals("1")) {
            tv_poinsNum.setTextColor(ContextCompat.getColor(context,R.color.appred));
            tv_poinsNum.setText("+"+data.get(position).getIntegralNum());

        }else{
            // Both branches set the color as well as the text, because a reused row may still
            // carry the other color.
            tv_poinsNum.setTextColor(ContextCompat.getColor(context,R.color.color_green));
            tv_poinsNum.setText("-"+data.get(position).getIntegralNum());
        }

        return convertView;
    }
}
