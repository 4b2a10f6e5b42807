/*
 * Gives support fragments a fixed view-building sequence and a shared call prompt. onCreateView
 * gets the view from loadView, then runs initView, initData with the saved state and initEvent,
 * and returns the view to the framework. alertDialogTel builds a confirmation dialog sized from
 * getWidth. On confirm it opens the dialer with the given number.
 */
package com.brimeno.dealer.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brimeno.dealer.R;

/**
 * 描述 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(inflater);
        initView(view);
        initData(savedInstanceState);
        initEvent();
        return view;
    }

    /** 加载布局（父布局为 null）并绑定控件 */
    protected abstract View loadView(LayoutInflater inflater);

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initEvent();

    /** 屏幕宽度（px） */
    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // The fragment must be attached, since the display is reached through the host activity.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //拨打电话提示
    public void alertDialogTel(final String tel) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before setContentView so that its window exists and the custom
        // layout replaces the default content.
        dialog.show();
        // The width is 85 percent of the screen, truncated to an int: on a 1080 px wide screen
        // this gives 918 px.
        dialog.getWindow().setLayout((int) (getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_two);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tvTitle.setText("联系客服");
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(tel);
        tvCancle.setText("取消");
        tvSure.setText("呼叫");
        tvSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
