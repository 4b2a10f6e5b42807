/*
 * Connects NewDeviceActivity's bound fields and its onClick method to views under a root view; the
 * one-argument constructor uses the activity window's decor view as that root. Every lookup is
 * required, so a missing view or one of the wrong type throws, and the description string names
 * the field in the error. The close, voice and verify views each get a debouncing listener
 * forwarding to target.onClick, and are also kept here so unbind can remove those listeners.
 * unbind clears the target's fields and the listeners and may run only once.
 */
package com.brimeno.dealer.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.IdentifyingCodeView;
import com.brimeno.dealer.view.TimerTextView;

public class NewDeviceActivity_ViewBinding implements Unbinder{

    /**
     * Set to null by unbind, which also marks that the bindings are gone.
     */
    private NewDeviceActivity target;
    /**
     * Kept only so unbind can detach the listeners set in the constructor.
     */
    private View imgLeftCloseView;
    private View tvVoiceView;
    private View btnVerifyView;

    @UiThread
    public NewDeviceActivity_ViewBinding(NewDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewDeviceActivity_ViewBinding(final NewDeviceActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast to the field type.
        view = Utils.findRequiredView(source, R.id.img_left_close, "field 'imgLeftClose' and method 'onClick'");
        target.imgLeftClose = Utils.castView(view, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
        imgLeftCloseView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
        // main thread has run, which stops a double tap from sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.imgback = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgback'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", IdentifyingCodeView.class);
        target.tvNewDevicedesc = Utils.findRequiredViewAsType(source, R.id.tv_newdeviceDesc, "field 'tvNewDevicedesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onClick'");
        target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TimerTextView.class);
        tvVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onClick'");
        target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
        btnVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewDeviceActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer refers to the activity.
        this.target = null;

        target.imgLeftClose = null;
        target.imgback = null;
        target.tvTitle = null;
        target.verifyCode = null;
        target.tvNewDevicedesc = null;
        target.tvVoice = null;
        target.btnVerify = null;

        // Removing the listeners drops the anonymous classes that capture target.
        imgLeftCloseView.setOnClickListener(null);
        imgLeftCloseView = null;
        tvVoiceView.setOnClickListener(null);
        tvVoiceView = null;
        btnVerifyView.setOnClickListener(null);
        btnVerifyView = null;
    }
}
