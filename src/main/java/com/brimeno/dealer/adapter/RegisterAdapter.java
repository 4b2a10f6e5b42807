/*
 * Lists contacts to register, each with a name, a contact name, an avatar and an authentication
 * state. Rows not yet authenticated show an auth button whose click is passed on, with the row
 * position, to the listener set through setRegisListenser. Avatars load through Glide, with a
 * local default image when no URL is given. setData only stores the list, so the caller refreshes
 * the view.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.util.List;

/**
 * Function: 注册帐号Adapter
 */
public class RegisterAdapter extends BaseAdapter {

    private Context context;
    private List<ContactInfo> data;

    /**
     * Callback for the auth button; the position it receives indexes the current data list.
     */
    public interface RegisListenser{
        void auth(int position);
    }
    /**
     * May stay null, in which case button clicks do nothing.
     */
    private RegisListenser regislistenser;

    public void setRegisListenser(RegisListenser regislistenser) {
        this.regislistenser = regislistenser;
    }

    public RegisterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactInfo> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contactregister, null);
        }
        TextView tvCjdName = ViewHolder.get(convertView, R.id.tv_cjdName);
        TextView tvContactName = ViewHolder.get(convertView, R.id.tv_contactName);

        ImageView imgHeadImg = ViewHolder.get(convertView, R.id.img_headImg);
        Button btnAuth = ViewHolder.get(convertView, R.id.btn_auth);
        ImageView imgAuthState = ViewHolder.get(convertView, R.id.img_authState);



        tvCjdName.setText(data.get(position).getCjdName());

        tvContactName.setText(data.get(position).getName());
        // equals is called on the state, so a null auth state throws; "1" shows the authenticated
        // icon and hides the button, any other value shows the default icon and the button.
        if (data.get(position).getAuthState().equals("1")) {
            imgAuthState.setBackgroundResource(R.mipmap.act_dealer);
            btnAuth.setVisibility(View.GONE);
        } else {
            imgAuthState.setBackgroundResource(R.mipmap.act_default);
            btnAuth.setVisibility(View.VISIBLE);
        }
        // The default avatar is set explicitly so a reused row does not keep the previous
        // contact's photo.
        if (SystemUtil.isNull(data.get(position).getHeadImg())) {
            imgHeadImg.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.icon_profiledefault));
        } else {
            Glide.with(context).load(data.get(position).getHeadImg()).into(imgHeadImg);
        }

        // A new listener is attached on every bind and captures this call's final position, so a
        // reused button reports the row it currently shows and not the one it was first made for.
        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(regislistenser!=null){
                    regislistenser.auth(position);
                }
            }
        });
        return convertView;
    }
}
