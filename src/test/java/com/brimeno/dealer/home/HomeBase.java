package com.brimeno.dealer.home;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.HomeFragment;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;

import org.robolectric.shadows.ShadowDialog;


/** Steps shared by the home, VIN query, purchase and photo query tests. */
abstract class HomeBase extends AppTestBase {

    /** MainActivity on its home tab, once the home index has loaded. */
    protected static MainActivity main() {
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> ((GridView) home(main).getView().findViewById(R.id.gv_tools)).getCount() > 0);
        return main;
    }

    /** VinQueryActivity as the home tab opens it in vinMode "3". */
    protected static VinQueryActivity vinQuery() {
        return launch(VinQueryActivity.class, new Intent().putExtra("vinMode", "3"));
    }

    protected static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
    }

    /** A finger tap: unlike performClick, it does nothing on a view that is not clickable. */
    protected static void touch(View v) {
        freshTap();
        drag(v, 1, 1, 1, 1);
    }

    /** Touches keys of the custom keyboard shown in the activity (codes as in layout/keycontent). */
    protected static void press(Activity activity, int... codes) {
        KeyboardView kv = find(activity.getWindow().getDecorView(), KeyboardView.class);
        for (int code : codes) {
            for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    long t = SystemClock.uptimeMillis();
                    float x = kv.getPaddingLeft() + key.x + key.width / 2f, y = kv.getPaddingTop() + key.y + key.height / 2f;
                    kv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    kv.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    protected static void typeKeys(Activity activity, String text) {
        for (char c : text.toCharArray()) {
            press(activity, c);
        }
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The visible texts of the dialog shown last. */
    protected static String dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
