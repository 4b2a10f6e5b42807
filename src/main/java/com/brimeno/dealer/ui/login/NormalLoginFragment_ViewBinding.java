/*
 * Binds the login form's views to NormalLoginFragment's fields and sends taps on the
 * password-state icon, the back-password text and the login button to the fragment's onClick. The
 * constructor looks up each view in source and stores it on the target. It also keeps the three
 * clickable views in its own fields so unbind can detach their listeners. unbind then clears all
 * of these references and may run only once.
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
import com.brimeno.dealer.view.ClearEditText;

public class NormalLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private NormalLoginFragment target;

  private View imgPswStateView;

  private View tvBackpswView;

  private View btnLoginView;

  @UiThread
  public NormalLoginFragment_ViewBinding(final NormalLoginFragment target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    // The view is looked up as a plain View first so the same reference can be cast into the typed
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_pswState, "field 'imgPswState' and method 'onClick'");
    target.imgPswState = Utils.castView(view, R.id.img_pswState, "field 'imgPswState'", ImageView.class);
    imgPswStateView = view;
    // The listener calls the target captured by the constructor, not the field, so it keeps
    // reaching the fragment after unbind unless it is removed there. The debouncing base drops
    // taps that arrive before it has re-enabled itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", ClearEditText.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.tv_backpsw, "field 'tvBackpsw' and method 'onClick'");
    target.tvBackpsw = Utils.castView(view, R.id.tv_backpsw, "field 'tvBackpsw'", TextView.class);
    tvBackpswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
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
    NormalLoginFragment target = this.target;
    // A second call throws here because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.viewTop = null;
    target.imgPswState = null;
    target.etPsw = null;
    target.viewBottom = null;
    target.tvBackpsw = null;
    target.btnLogin = null;

    // Removing the listeners releases the anonymous classes that still hold the fragment.
    imgPswStateView.setOnClickListener(null);
    imgPswStateView = null;
    tvBackpswView.setOnClickListener(null);
    tvBackpswView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
