/*
 * Connects the fast-login fragment's layout to its fields. The constructor finds each required
 * view under the given source view and stores it on the target. The three clickable views
 * (tv_timer, tv_voiceTimer, btn_loign) all send their clicks to the one method
 * target.onClick(View). unbind() reverses this: it clears the target's fields and removes the
 * listeners. The binding keeps its own references to the clickable views so that unbind can still
 * reach them after the target's fields are nulled. Bind only after the fragment's view exists, and
 * call unbind at most once.
 */
package com.brimeno.dealer.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;

public class FastLoginFragemnt_ViewBinding implements Unbinder {
  private FastLoginFragemnt target;

  /**
   * Kept so unbind() can remove this view's click listener, because the matching target field is
   * set to null before the listeners are removed.
   */
  private View tvTimerView;

  private View tvVoiceTimerView;

  private View btnLoignView;

  @UiThread
  public FastLoginFragemnt_ViewBinding(final FastLoginFragemnt target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is not under source, and the quoted text names the
    // field in that error.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TimerTextView.class);
    tvTimerView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // reaches onClick once. The clicked view is passed along so onClick can tell the three buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.tv_voiceTimer, "field 'tvVoiceTimer' and method 'onClick'");
    target.tvVoiceTimer = Utils.castView(view, R.id.tv_voiceTimer, "field 'tvVoiceTimer'", TimerTextView.class);
    tvVoiceTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.rl_getVoiceCode, "field 'rlGetVoiceCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_loign, "field 'btnLoign' and method 'onClick'");
    target.btnLoign = Utils.castView(view, R.id.btn_loign, "field 'btnLoign'", Button.class);
    btnLoignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastLoginFragemnt target = this.target;
    // A second unbind() fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.tvTimer = null;
    target.viewTop = null;
    target.etCode = null;
    target.viewBottom = null;
    target.tvVoiceTimer = null;
    target.rlGetVoiceCode = null;
    target.btnLoign = null;
    target.tvAgreement = null;

    tvTimerView.setOnClickListener(null);
    tvTimerView = null;
    tvVoiceTimerView.setOnClickListener(null);
    tvVoiceTimerView = null;
    btnLoignView.setOnClickListener(null);
    btnLoignView = null;
  }
}
