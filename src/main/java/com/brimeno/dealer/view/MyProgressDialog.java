package com.brimeno.dealer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading spinner. The static showDialog()/dismissDialog() act on the most recently constructed
 * instance (callers use them both statically and through an instance).
 */
public class MyProgressDialog extends Dialog {
    private static MyProgressDialog current;

    public MyProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        current = this;
    }

    public static void showDialog() {
        if (current != null && !current.isShowing()) {
            current.show();
        }
    }

    public static void dismissDialog() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }
}
