/*
 * Binds LoginActivity's two tab labels and its fragment container. tv_fast and tv_normal are
 * stored on the activity, and both send clicks to LoginActivity.onClick, which tells them apart by
 * id. fragment_login is only stored. unbind() clears these fields and removes both listeners, and
 * may be called only once.
 */
package com.brimeno.dealer.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvFastView;

  private View tvNormalView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, which holds the layout set by setContentView, so this
    // constructor works only after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_fast, "field 'tvFast' and method 'onClick'");
    target.tvFast = Utils.castView(view, R.id.tv_fast, "field 'tvFast'", TextView.class);
    tvFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal, "field 'tvNormal' and method 'onClick'");
    target.tvNormal = Utils.castView(view, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    tvNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.fragmentLogin = Utils.findRequiredViewAsType(source, R.id.fragment_login, "field 'fragmentLogin'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target here means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFast = null;
    target.tvNormal = null;
    target.fragmentLogin = null;

    tvFastView.setOnClickListener(null);
    tvFastView = null;
    tvNormalView.setOnClickListener(null);
    tvNormalView = null;
  }
}
