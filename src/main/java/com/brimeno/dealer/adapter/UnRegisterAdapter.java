/*
 * Lists ContactInfo entries, showing each one's mobile number and name from
 * item_contactunregister. Each row's button reports its row position to an UnregisListenser
 * through register. setData must be called before the adapter is attached, because getCount reads
 * the list directly.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

public class UnRegisterAdapter extends BaseAdapter {
    private List<ContactInfo> data;
    private Context context;
    /**
     * Optional. It is checked when the button is tapped, so clicks made while it is null are
     * dropped.
     */
    private UnregisListenser unregisListenser;

    public UnRegisterAdapter(Context context) {
        this.context = context;
    }

    public void setUnregisListenser(UnregisListenser unregisListenser) {
        this.unregisListenser = unregisListenser;
    }

    public void setData(List<ContactInfo> data) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = view == null ? LayoutInflater.from(context).inflate(R.layout.item_contactunregister, null) : view;
        TextView tv_contactNum = ViewHolder.get(view, R.id.tv_contactNum);
        TextView tv_contactName = ViewHolder.get(view, R.id.tv_contactName);
        Button btn_unregister = ViewHolder.get(view, R.id.btn_unregister);
        // The listener is recreated on each bind so that it captures the row's current position,
        // not the one from a recycled use.
        btn_unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unregisListenser!=null)
                    unregisListenser.register(i);
            }
        });

        tv_contactNum.setText(data.get(i).getMobile());
        tv_contactName.setText(data.get(i).getName());

        return view;
    }
    /**
     * register receives the adapter position of the tapped row.
     */
    public interface UnregisListenser{
        void register(int position);
    }
}
