/*
 * Connects the password fragment's annotated fields to views in its inflated layout. It sends
 * clicks on the SMS timer, the voice timer and the update button to the fragment's single
 * `onClick`, which tells them apart by id. `unbind` nulls the fields and detaches those listeners.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;

public class OauthCodeFragment_ViewBinding implements Unbinder {
  /**
   * Held until `unbind`; a null value means the bindings were already cleared.
   */
  private OauthCodeFragment target;

  /**
   * The three clickable views are kept so `unbind` can remove the listeners that point back to the
   * target.
   */
  private View tvVoiceTimerView;

  private View tvTimerView;

  private View btnUpdateView;

  @UiThread
  public OauthCodeFragment_ViewBinding(final OauthCodeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw, naming the field, when the id is missing from the
    // layout or the view has another type.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TimerTextView.class);
    tvTimerView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first one
    // is handled, so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    target.rlGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.rl_getVoiceCode, "field 'rlGetVoiceCode'", RelativeLayout.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_newPsw, "field 'etNewPsw'", ClearEditText.class);
    target.viewNew = Utils.findRequiredView(source, R.id.viewNew, "field 'viewNew'");
    target.etNewAgain = Utils.findRequiredViewAsType(source, R.id.et_newAgain, "field 'etNewAgain'", ClearEditText.class);
    target.viewAgain = Utils.findRequiredView(source, R.id.viewAgain, "field 'viewAgain'");
    view = Utils.findRequiredView(source, R.id.tv_voiceTimerBottom, "field 'tvVoiceTimer' and method 'onClick'");
    target.tvVoiceTimer = Utils.castView(view, R.id.tv_voiceTimerBottom, "field 'tvVoiceTimer'", TimerTextView.class);
    tvVoiceTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OauthCodeFragment target = this.target;
    // A second call to `unbind` throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.tvTimer = null;
    target.viewTop = null;
    target.etCode = null;
    target.viewBottom = null;
    target.rlGetVoiceCode = null;
    target.etNewPsw = null;
    target.viewNew = null;
    target.etNewAgain = null;
    target.viewAgain = null;
    target.tvVoiceTimer = null;
    target.btnUpdate = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    tvTimerView.setOnClickListener(null);
    tvTimerView = null;
    tvVoiceTimerView.setOnClickListener(null);
    tvVoiceTimerView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
