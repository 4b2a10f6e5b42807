/*
 * Loading dialog built in code: an animated image 60 dp square over a white message, in a window
 * with a transparent background. A touch outside does not close it. The animation starts in
 * onStart, each time the dialog is shown, and the background must be an animation-list, because
 * onStart casts it to AnimationDrawable.
 */
package com.brimeno.dealer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog with a message under a frame animation (an animation-list resource).
 */
public class CustomProgressDialog extends Dialog {
    private ImageView imgAnim;

    public CustomProgressDialog(Context context, String message, int animRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 60 dp in pixels: with density 3 the image is 180 px square.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        imgAnim = new ImageView(context);
        imgAnim.setBackgroundResource(animRes);
        root.addView(imgAnim, new LinearLayout.LayoutParams(size, size));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(message);
        tvMsg.setTextColor(Color.WHITE);
        root.addView(tvMsg);
        setContentView(root);
        // The transparent window background leaves only the image and text visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An AnimationDrawable only runs once its view is attached, so start it when shown.
        ((AnimationDrawable) imgAnim.getBackground()).start();
    }
}
