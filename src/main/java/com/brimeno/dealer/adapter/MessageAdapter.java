/*
 * Shows message-center entries with a title, creation time and body, and marks unread ones. A
 * read-status of "0" counts as unread and shows a marker on a white background; any other value,
 * null included, hides the marker and uses a whitesmoke background. setData only replaces the list
 * reference, so the caller triggers a refresh.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.MessageInfo;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 消息中心Adapter类
 */

public class MessageAdapter extends BaseAdapter {

    /**
     * Null until setData is called; getCount throws until then.
     */
    private List<MessageInfo> data;
    private Context context;

    @Override
    public int getCount() {
        return data.size();
    }

    public void setData(List<MessageInfo> data) {
        this.data = data;
    }

    public MessageAdapter(Context context) {
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        }

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);
        ImageView imgIsRead = ViewHolder.get(convertView, R.id.img_isRead);

        LinearLayout llParent = ViewHolder.get(convertView, R.id.ll_parent);

        tvTitle.setText(data.get(position).getTitle());
        tvTime.setText(data.get(position).getCrtTime());
        tvDesc.setText(data.get(position).getMsgContent());

        // Calling equals on the literal keeps a null status from throwing, so a null status is
        // drawn as read.
        if ("0".equals(data.get(position).getReadStatus())) {
            imgIsRead.setVisibility(View.VISIBLE);
            // Each branch sets both the marker visibility and the background, so a reused row
            // never keeps the previous message's read styling.
            llParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            imgIsRead.setVisibility(View.GONE);
            llParent.setBackgroundColor(ContextCompat.getColor(context, R.color.whitesmoke));
        }


        return convertView;
    }

}
