/*
 * Connects AccountAndSafe's annotated fields to the views in its layout and forwards clicks. The
 * constructor looks up each view by id in the source tree and assigns it to the matching field.
 * For the four clickable views it also installs a listener that calls target.onClick. unbind
 * undoes all of this.
 */
package com.brimeno.dealer.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class AccountAndSafe_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks this binding as used up.
   */
  private AccountAndSafe target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View imgBackView;
  private View rlUpdatepswView;
  private View rlUpdatemobileView;
  private View rlAuthStateView;

  @UiThread
  public AccountAndSafe_ViewBinding(AccountAndSafe target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSafe_ViewBinding(final AccountAndSafe target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists; the description string names both the field and the
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_updatepsw, "field 'rlUpdatepsw' and method 'onClick'");
    target.rlUpdatepsw = Utils.castView(view, R.id.rl_updatepsw, "field 'rlUpdatepsw'", RelativeLayout.class);
    rlUpdatepswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_updatemobile, "field 'rlUpdatemobile' and method 'onClick'");
    target.rlUpdatemobile = Utils.castView(view, R.id.rl_updatemobile, "field 'rlUpdatemobile'", RelativeLayout.class);
    rlUpdatemobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAuthState = Utils.findRequiredViewAsType(source, R.id.tv_authState, "field 'tvAuthState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_authState, "field 'rlAuthState' and method 'onClick'");
    target.rlAuthState = Utils.castView(view, R.id.rl_authState, "field 'rlAuthState'", RelativeLayout.class);
    rlAuthStateView = view;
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
    AccountAndSafe target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.rlUpdatepsw = null;
    target.tvMobile = null;
    target.rlUpdatemobile = null;
    target.tvAuthState = null;
    target.rlAuthState = null;

    // Removing the listeners stops later clicks from reaching a target whose fields are now null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlUpdatepswView.setOnClickListener(null);
    rlUpdatepswView = null;
    rlUpdatemobileView.setOnClickListener(null);
    rlUpdatemobileView = null;
    rlAuthStateView.setOnClickListener(null);
    rlAuthStateView = null;
  }
}
