/*
 * Binds ReportHistory orders to rows of item_report_history and forwards taps on the row's buttons
 * to an ItemClickEvent. The list comes from setData and the listener from setItemClickEvent.
 * getView derives visibility, colours and labels from the item's orderStatus, isMe, isRefound,
 * viewStatus, pvin and remark fields. Every bound item needs a non-null orderStatus, because it is
 * compared with equals and used in a string switch.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

public class ReportHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ReportHistory> data;
    /**
     * The listener may be null. Each click handler checks it when the tap happens, so it can be
     * set after the rows are built.
     */
    private ItemClickEvent itemClickEvent;

    public ReportHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only. The caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<ReportHistory> data) {
        this.data = data;
    }

    public void setItemClickEvent(ItemClickEvent itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = view == null ? LayoutInflater.from(context).inflate(R.layout.item_report_history, null) : view;
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_reportState = ViewHolder.get(view, R.id.tv_reportState);
        TextView tv_carDesc = ViewHolder.get(view, R.id.tv_carDesc);
        TextView tv_vin = ViewHolder.get(view, R.id.tv_vin);
        TextView tv_remark = ViewHolder.get(view, R.id.tv_remark);
        TextView tv_del = ViewHolder.get(view, R.id.tv_del);
        TextView tv_reupload = ViewHolder.get(view, R.id.tv_reupload);
        TextView tv_pay = ViewHolder.get(view, R.id.tv_pay);
        ImageView img_reback = ViewHolder.get(view, R.id.img_reback);
        ImageView img_vin = ViewHolder.get(view, R.id.img_vin);
        ImageView img_bang = ViewHolder.get(view, R.id.img_bang);
        tv_time.setText(data.get(i).getShowTime());
        tv_carDesc.setText(data.get(i).getMakeAmodel());
        tv_reportState.setText(data.get(i).getOrderStatusMsg());
        // The VIN picture icon is shown only when SystemUtil.isNull does not flag pvin.
        if (SystemUtil.isNull(data.get(i).getPvin())) {
            img_vin.setVisibility(View.GONE);
        } else {
            img_vin.setVisibility(View.VISIBLE);
        }
        // A flagged vin is replaced with an empty string in the bean itself, so the change stays
        // in the shared list and toUpperCase always has a value.
        if (SystemUtil.isNull(data.get(i).getVin())){
            data.get(i).setVin("");
        }
        tv_vin.setText(data.get(i).getVin().toUpperCase());
        // The refund icon is hidden only for the exact value "1". Any other value, including null,
        // shows it.
        if ("1".equals(data.get(i).getIsRefound())) {
            img_reback.setVisibility(View.GONE);
        } else {
            img_reback.setVisibility(View.VISIBLE);
        }
        // The re-upload button is always hidden, though its click listener below is still
        // attached.
        tv_reupload.setVisibility(View.GONE);
        // Only rows with isMe "1" get dark remark styling. The delete button is dark only when
        // orderStatus is not one of 1, 3, 4, 12 or 14. For example, status "3" gives the grey
        // style. Listeners are attached whatever the styling, so the callback must decide whether
        // to act.
        if ("1".equals(data.get(i).getIsMe())) {
            tv_remark.setTextColor(ContextCompat.getColor(context, R.color.black333));
            tv_remark.setBackgroundResource(R.drawable.bg_strok333_soidwhite);
            if (!data.get(i).getOrderStatus().equals("1") && !data.get(i).getOrderStatus().equals("3")
                    && !data.get(i).getOrderStatus().equals("4") && !data.get(i).getOrderStatus().equals("12")
                    && !data.get(i).getOrderStatus().equals("14")) {
                tv_del.setTextColor(ContextCompat.getColor(context, R.color.black333));
                tv_del.setBackgroundResource(R.drawable.bg_strok333_soidwhite);
            } else {
                tv_del.setTextColor(ContextCompat.getColor(context, R.color.black999));
                tv_del.setBackgroundResource(R.drawable.bg_stroked9_soidwhite);
            }
        } else {
            tv_del.setTextColor(ContextCompat.getColor(context, R.color.black999));
            tv_del.setBackgroundResource(R.drawable.bg_stroked9_soidwhite);
            tv_remark.setTextColor(ContextCompat.getColor(context, R.color.black999));
            tv_remark.setBackgroundResource(R.drawable.bg_stroked9_soidwhite);
        }
        // The pay button appears only for orderStatus "0" or "15".
        if ("0".equals(data.get(i).getOrderStatus())||"15".equals(data.get(i).getOrderStatus()))
            tv_pay.setVisibility(View.VISIBLE);
        else
            tv_pay.setVisibility(View.GONE);
        // The remark button reads "add remark" when none is set, and "edit remark" otherwise.
        if (SystemUtil.isNull(data.get(i).getRemark())) {
            tv_remark.setText("备注");
        } else {
            tv_remark.setText("修改备注");
        }
        // The status text is red for statuses 0 and 15, and for status 5 only while viewStatus is
        // "0". For example, status "5" with viewStatus "1" is dark. viewStatus must be non-null
        // for status 5.
        switch (data.get(i).getOrderStatus()) {
            case "0":
            case "15":
                tv_reportState.setTextColor(ContextCompat.getColor(context, R.color.appred));
                break;
            case "5":
                if(data.get(i).getViewStatus().equals("0"))
                    tv_reportState.setTextColor(ContextCompat.getColor(context, R.color.appred));
                else
                    tv_reportState.setTextColor(ContextCompat.getColor(context, R.color.black333));
                break;
            default:
                tv_reportState.setTextColor(ContextCompat.getColor(context, R.color.black333));
                break;
        }
        // The extra badge shows only for orderStatus 2, 7 or 8.
        if (data.get(i).getOrderStatus().equals("2") || data.get(i).getOrderStatus().equals("7") || data.get(i).getOrderStatus().equals("8")) {
            img_bang.setVisibility(View.VISIBLE);
        } else {
            img_bang.setVisibility(View.GONE);
        }
        // New listeners are created on every bind, each capturing the current i. A recycled row
        // therefore reports its new position, not the one it was first built for.
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickEvent != null)
                    itemClickEvent.remark(i);
            }
        });
        tv_reupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickEvent != null)
                    itemClickEvent.upload(i);
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickEvent != null)
                    itemClickEvent.delete(i);
            }
        });
        img_vin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickEvent != null)
                    itemClickEvent.bigPic(i);
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickEvent != null)
                    itemClickEvent.pay(i);
            }
        });
        return view;
    }

    /**
     * Each callback gets the adapter position. Implementations look up the order through getItem
     * or their own copy of the list.
     */
    public interface ItemClickEvent {
        void remark(int position);

        void upload(int position);

        void delete(int position);

        void bigPic(int position);

        void pay(int position);
    }
}
