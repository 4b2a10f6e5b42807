/*
 * Shared UI and session helpers: input checks, toasts, network state, tap throttling, server error
 * handling, logout and a simple contact-admin dialog. Errors from server replies go BusinessError
 * → logout when the token is invalid, which closes all screens, clears the three stored records
 * and opens login. The error-page helpers post to a Handler so they can be called off the UI
 * thread. lastClickTime is the one piece of state, shared by every caller of isFastDoubleClickN.
 */
package com.brimeno.dealer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.bean.OAuthException;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.ui.login.LoginActivity;

public class SystemUtil {

    /**
     * Time of the last accepted tap, shared by all screens, so a tap on one screen also throttles
     * taps on another.
     */
    private static long lastClickTime;

    /** true for null, "" and the text "null" (callers build values with "" + map.get(key)) */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static void showToastCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** true when called again within the given seconds: the tap is dropped */
    public static synchronized boolean isFastDoubleClickN(int seconds) {
        long time = System.currentTimeMillis();
        // Example with seconds = 2: a call at t is accepted and recorded; one at t+1500 ms returns
        // true and is not recorded; one at t+2000 ms is accepted again.
        if (time - lastClickTime < seconds * 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 大陆手机号 */
    public static boolean isMobileNum(String mobile) {
        // Eleven digits in all: a 1, then 3 to 9, then nine more digits; matches() needs the whole
        // string to fit, so spaces or a +86 prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 密码至少由6位数字、字母组成 */
    public static boolean isPassword(String psw) {
        // Only ASCII letters and digits, six or more; any other character, such as a space or
        // symbol, makes it fail.
        return psw != null && psw.matches("[A-Za-z0-9]{6,}");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** epoch seconds */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Reply with isService false: a token error logs out, anything else shows error_description. */
    public static void BusinessError(Context context, ResultObject ro) {
        // The reply carries either an OAuth error or a business info block; the OAuth error is
        // checked first.
        OAuthException e = ro.getoAuthException();
        if (e == null) {
            // a business code other than "200" (no OAuth error)
            if (ro.getInfo() != null) {
                showToastCenter(context, ro.getInfo().getMessage());
            }
            return;
        }
        // Only invalid_token ends the session; other OAuth errors show their description, and "" +
        // turns a null description into the text "null".
        if ("invalid_token".equals(e.getError())) {
            logout(context);
        } else {
            showToastCenter(context, "" + e.getError_description());
        }
    }

    /** OAuth failure of the user-info request (after login or a token refresh). */
    public static void OauthError(Context context, ResultObject ro) {
        BusinessError(context, ro);
    }

    /** Ends the session: every screen closes, the stored records are cleared, login opens. */
    public static void logout(Context context) {
        // Screens are closed before the records are cleared and login is started, so no open
        // screen keeps working with the cleared token.
        DealerApplication.getInstance().finishAllActivities();
        SharedPreferencesUtil.clearShared(context, "OAUTH");
        SharedPreferencesUtil.clearShared(context, "USERINFO");
        SharedPreferencesUtil.clearShared(context, "USERACCOUNT");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application context;
        // CLEAR_TOP drops any LoginActivity already on the stack above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** 请联系管理员 (userType "2" cannot recharge) */
    public static void alertDialogTel(Activity activity) {
        final AlertDialog mDialog = new AlertDialog.Builder(activity).create();
        // show() runs before the window is changed, because the dialog builds its own content when
        // first shown and would replace a layout set earlier.
        mDialog.show();
        // Width is 75% of the screen, and -2 is WRAP_CONTENT for the height.
        mDialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75), -2);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setContentView(R.layout.dialog_one);
        TextView tvTitle = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) mDialog.getWindow().findViewById(R.id.tv_msg);
        Button btnOneTel = (Button) mDialog.getWindow().findViewById(R.id.btn_buynow);
        tvMsg.setVisibility(View.GONE);
        tvTitle.setText("请联系管理员");
        btnOneTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public static void showErrorPage(Handler handler, final View view) {
        // Posting keeps the visibility change on the handler's thread, so callers on the JS thread
        // can use it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideErrorPage(Handler handler, final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /** 性别 保密/先生/女士 -> "0"/"1"/"2" */
    public static String text2num(String text) {
        // Any text other than the two titles, including null, maps to "0".
        if ("先生".equals(text)) {
            return "1";
        } else if ("女士".equals(text)) {
            return "2";
        }
        return "0";
    }

    /** "1" -> 先生, "2" -> 女士, anything else -> 保密 */
    public static String num2text(String num) {
        if ("1".equals(num)) {
            return "先生";
        } else if ("2".equals(num)) {
            return "女士";
        }
        return "保密";
    }
}
