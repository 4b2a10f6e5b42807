/*
 * Connects ShowHtml's annotated view fields and its onClick handler to the views of a layout. The
 * constructor looks up each id under source, which defaults to the activity's decor view, and
 * stores the view in the target's field. The three image buttons also get a debounced listener
 * that forwards to ShowHtml.onClick. unbind reverses this: it nulls the fields, removes the
 * listeners and drops the target, so calling it a second time throws.
 */
package com.brimeno.dealer.basehtml;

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

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;

public class ShowHtml_ViewBinding implements Unbinder {
  private ShowHtml target;

  private View imgLeftCloseClick;
  private View imgBackClick;
  private View imgRightShareClick;

  @UiThread
  public ShowHtml_ViewBinding(ShowHtml target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowHtml_ViewBinding(final ShowHtml target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_netError, "field 'rlNetError'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_left_close, "field 'imgLeftClose' and method 'onClick'");
    target.imgLeftClose = Utils.castView(view, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
    // The view is kept so unbind can remove its listener later.
    imgLeftCloseClick = view;
    // DebouncingOnClickListener ignores further taps until the main thread handles its posted
    // reset, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right_share, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right_share, "field 'imgRight'", ImageView.class);
    imgRightShareClick = view;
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
    ShowHtml target = this.target;
    // The target is cleared before anything else, so a second unbind fails here instead of
    // reaching the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgRightClose = null;
    target.webview = null;
    target.xRefreshView = null;
    target.btnReload = null;
    target.rlNetError = null;
    target.rlParent = null;
    target.imgLeftClose = null;
    target.imgBack = null;
    target.imgRight = null;

    imgLeftCloseClick.setOnClickListener(null);
    imgLeftCloseClick = null;
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    imgRightShareClick.setOnClickListener(null);
    imgRightShareClick = null;
  }
}
