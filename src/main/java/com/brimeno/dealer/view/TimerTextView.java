/*
 * Countdown text view for verification-code buttons. start() resets the count and runs tick at
 * once; tick shows prefix + remain + suffix and posts itself on the main looper every second until
 * remain reaches 0, then shows the idle text again. With times = 60 the text goes 60 down to 1,
 * and the idle text returns 60 seconds after start. onDestroy removes pending ticks so none run
 * after the screen ends.
 */
package com.brimeno.dealer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown button for SMS / voice codes: idle text, then prefix + n + suffix each second while
 * running, then the idle text again.
 */
public class TimerTextView extends TextView {
    private int times = 60;
    private int remain;
    /**
     * True while a countdown is pending; onCreate and setTimerDes only change the text when it is
     * false, so they never overwrite a running count.
     */
    private boolean run = false;
    private String idleText = "获取验证码";
    private String prefix = "";
    private String suffix = "S后重新获取";
    /**
     * Bound to the main looper, so every tick updates the text on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remain <= 0) {
                run = false;
                setText(idleText);
                return;
            }
            setText(prefix + remain + suffix);
            remain--;
            handler.postDelayed(this, 1000);
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate() {
        if (!run) {
            setText(idleText);
        }
    }

    public void setTimerDes(String idle, String prefix, String suffix) {
        this.idleText = idle;
        this.prefix = prefix;
        this.suffix = suffix;
        if (!run) {
            setText(idleText);
        }
    }

    /**
     * Takes effect at the next start(); a running countdown keeps its current remain.
     */
    public void setTimes(int seconds) {
        this.times = seconds;
    }

    public void start() {
        // Removing first means a second start() restarts the count instead of running two ticks a
        // second.
        handler.removeCallbacks(tick);
        run = true;
        remain = times;
        tick.run();
    }

    public boolean isRun() {
        return run;
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        run = false;
    }
}
