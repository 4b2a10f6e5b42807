/*
 * Wires the views of an OauthDealerActivity to its fields and sends clicks on three image views to
 * the activity's onClick, then undoes all of it in unbind. The two-argument constructor looks up
 * each view by id in the given root and fails with a message naming the field if a view is missing
 * or has the wrong type. The one-argument form uses the window's decor view as that root. The
 * three clickable views are also kept in fields of this binding, so unbind can detach their
 * listeners after the activity's references are cleared. unbind may run only once, and a second
 * call throws.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class OauthDealerActivity_ViewBinding implements Unbinder {
  private OauthDealerActivity target;

  /**
   * Kept apart from the activity's field so the listener can still be removed after
   * target.imgLeftClose is set to null.
   */
  private View imgLeftCloseView;

  private View imgBackView;

  private View imgRightShareView;

  @UiThread
  public OauthDealerActivity_ViewBinding(OauthDealerActivity target) {
    // Binding against the decor view needs the content view to be set first, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OauthDealerActivity_ViewBinding(final OauthDealerActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_netError, "field 'rlNetError'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    // The message names both the field and the method, so a missing view reports both uses. The
    // raw View is kept before casting because it also gets a listener.
    view = Utils.findRequiredView(source, R.id.img_left_close, "field 'imgLeftClose' and method 'onClick'");
    target.imgLeftClose = Utils.castView(view, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
    imgLeftCloseView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is img_right_share while the field is imgRight. Both must stay in step with the
    // layout and with the activity's field.
    view = Utils.findRequiredView(source, R.id.img_right_share, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right_share, "field 'imgRight'", ImageView.class);
    imgRightShareView = view;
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
    OauthDealerActivity target = this.target;
    // target is set to null right after this check, so a repeated unbind finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgRightClose = null;
    target.webview = null;
    target.btnReload = null;
    target.rlNetError = null;
    target.rlParent = null;
    target.imgLeftClose = null;
    target.imgBack = null;
    target.imgRight = null;

    // Listeners are removed through the saved views, not the activity fields, because those fields
    // were set to null above.
    imgLeftCloseView.setOnClickListener(null);
    imgLeftCloseView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightShareView.setOnClickListener(null);
    imgRightShareView = null;
  }
}
