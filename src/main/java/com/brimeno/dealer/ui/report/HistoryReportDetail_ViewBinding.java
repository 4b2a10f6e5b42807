/*
 * Binds the views of HistoryReportDetail's layout to its fields, routes clicks on the back, left
 * close and share images to its onClick, and undoes all of it in unbind. The second constructor
 * looks up each view by id in source, while the first uses the activity's decor view as source.
 * The three clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.brimeno.dealer.ui.report;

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

public class HistoryReportDetail_ViewBinding implements Unbinder {
  private HistoryReportDetail target;

  private View imgLeftCloseView;
  private View imgBackView;
  private View imgRightView;

  @UiThread
  public HistoryReportDetail_ViewBinding(HistoryReportDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryReportDetail_ViewBinding(final HistoryReportDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_netError, "field 'rlNetError'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    // Views with a click handler are first found as plain View and then cast, so one lookup serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.img_left_close, "field 'imgLeftClose' and method 'onClick'");
    target.imgLeftClose = Utils.castView(view, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
    imgLeftCloseView = view;
    // DebouncingOnClickListener filters repeated rapid clicks before doClick forwards the clicked
    // view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right_share, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right_share, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryReportDetail target = this.target;
    // A second unbind throws, because the first call clears target.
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

    // Removing the listeners stops the views from holding this binding and, through it, the
    // activity.
    imgLeftCloseView.setOnClickListener(null);
    imgLeftCloseView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
