/*
 * Fills UpdatePswActivity's annotated fields and gives the back image and both tab labels click
 * listeners that forward the tapped view to onClick, which switches on its id. unbind clears the
 * fields and listeners and throws if called twice. All five views must exist in the layout, or the
 * constructor throws.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class UpdatePswActivity_ViewBinding implements Unbinder {
  private UpdatePswActivity target;

  private View imgBackView;

  private View tvOauthCodeView;

  private View tvOldPswView;

  @UiThread
  public UpdatePswActivity_ViewBinding(UpdatePswActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePswActivity_ViewBinding(final UpdatePswActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Forwards the clicked view p0, because one onClick serves three views and tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    view = Utils.findRequiredView(source, R.id.tv_oldPsw, "field 'tvOldPsw' and method 'onClick'");
    target.tvOldPsw = Utils.castView(view, R.id.tv_oldPsw, "field 'tvOldPsw'", TextView.class);
    tvOldPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oauthCode, "field 'tvOauthCode' and method 'onClick'");
    target.tvOauthCode = Utils.castView(view, R.id.tv_oauthCode, "field 'tvOauthCode'", TextView.class);
    tvOauthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The three views are kept in their own fields because the target's fields are nulled before the
   * listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdatePswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.viewline = null;
    target.tvOldPsw = null;
    target.tvOauthCode = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOauthCodeView.setOnClickListener(null);
    tvOauthCodeView = null;
    tvOldPswView.setOnClickListener(null);
    tvOldPswView = null;
  }
}
