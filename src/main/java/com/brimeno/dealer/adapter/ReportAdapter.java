/*
 * Builds the report-center entry list, one row per ReportInfo with an icon, a title and a divider.
 * A notice marker appears only on the row whose title is exactly "车史", and only while the flag set
 * through setNotice is "1". Icons load through Glide; rows without an icon clear any pending load
 * and blank the image. Neither setData nor setNotice refreshes the view, so callers must do so.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function：报告中心（ReportFragment）入口列表Adapter
 */
public class ReportAdapter extends BaseAdapter {

    private List<ReportInfo> data;
    private Context context;
    /**
     * Defaults to "0", so the marker stays hidden until setNotice("1") is called; a null passed to
     * setNotice makes the equals check in getView throw for that row.
     */
    private String isShow="0";

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReportInfo> data) {
        this.data = data;
    }

    public void setNotice(String isShow) {
        this.isShow=isShow;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reportlist, null);
        }
        ImageView imgLeft = ViewHolder.get(convertView, R.id.img_left);

        ImageView imgNotice = ViewHolder.get(convertView, R.id.img_notice);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        View viewBottom = ViewHolder.get(convertView, R.id.viewBottom);

        // The marker is tied to the exact title text, so renaming that entry on the data side
        // hides it for good.
        if(data.get(position).getTitle().equals("车史")){
            if(isShow.equals("1")){
                imgNotice.setVisibility(View.VISIBLE);
            }else{
                imgNotice.setVisibility(View.GONE);
            }

        }else{
            imgNotice.setVisibility(View.GONE);
        }
        if (!SystemUtil.isNull(data.get(position).getIcon())) {
            Glide.with(context).load(data.get(position).getIcon()).into(imgLeft);
        } else {
            // Clearing the request and the drawable stops a reused row from showing, or later
            // receiving, the previous row's icon.
            Glide.clear(imgLeft);
            imgLeft.setImageDrawable(null);
        }



        // The last row hides its divider, and every other row turns it back on in case the view
        // was reused from the last position.
        if (position == data.size() - 1) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }

        tvName.setText(data.get(position).getTitle());
        return convertView;
    }
}
