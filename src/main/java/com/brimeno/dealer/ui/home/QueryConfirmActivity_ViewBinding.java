/*
 * Connects QueryConfirmActivity's @BindView fields and its onClick method to the views in the
 * layout. The constructor finds every view by id under the given root, checks its type, and stores
 * it on the activity. It also attaches debouncing click listeners to img_back, img_what and
 * btn_pay that forward to target.onClick. unbind reverses this by nulling every field and
 * listener, and it can succeed only once per instance.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class QueryConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses that null to detect a second call.
   */
  private QueryConfirmActivity target;

  /**
   * These views are kept so unbind can remove their listeners after the activity's fields have
   * been nulled.
   */
  private View imgBackView;
  private View btnPayView;
  private View imgWhatView;

  @UiThread
  public QueryConfirmActivity_ViewBinding(QueryConfirmActivity target) {
    // The root is the window's decor view, so every bound id must already be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryConfirmActivity_ViewBinding(final QueryConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, when the id is missing.
    // castView does the same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so
    // rapid repeat taps on any bound view reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // viewline is declared as a plain View, so no type cast is checked.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.rlLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'rlLine'", RelativeLayout.class);
    target.rlLine1 = Utils.findRequiredViewAsType(source, R.id.rl_line1, "field 'rlLine1'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.imgBrand = Utils.findRequiredViewAsType(source, R.id.img_brand, "field 'imgBrand'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_reportTime, "field 'tvReportTime'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_Left, "field 'imgLeft'", ImageView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.rlWarning = Utils.findRequiredViewAsType(source, R.id.rl_warning, "field 'rlWarning'", RelativeLayout.class);
    target.lvDetail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lvDetail'", ListView.class);
    target.tbPoints = Utils.findRequiredViewAsType(source, R.id.tb_points, "field 'tbPoints'", ToggleButton.class);
    target.tvPriceLast = Utils.findRequiredViewAsType(source, R.id.tv_priceLast, "field 'tvPriceLast'", TextView.class);
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left1, "field 'tvLeft1'", TextView.class);
    target.tvPriceFavo = Utils.findRequiredViewAsType(source, R.id.tv_priceFavo, "field 'tvPriceFavo'", TextView.class);
    target.tvIntergralDesc = Utils.findRequiredViewAsType(source, R.id.tv_intergralDesc, "field 'tvIntergralDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_what, "field 'imgWhat' and method 'onClick'");
    target.imgWhat = Utils.castView(view, R.id.img_what, "field 'imgWhat'", ImageView.class);
    imgWhatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlIntegral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryConfirmActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.viewline = null;
    target.rlLine = null;
    target.rlLine1 = null;
    target.rlParent = null;
    target.imgBrand = null;
    target.tvBrand = null;
    target.tvReportTime = null;
    target.imgLeft = null;
    target.tvWarning = null;
    target.rlWarning = null;
    target.lvDetail = null;
    target.tbPoints = null;
    target.tvPriceLast = null;
    target.tvLeft1 = null;
    target.tvPriceFavo = null;
    target.tvIntergralDesc = null;
    target.imgWhat = null;
    target.tvPrice = null;
    target.btnPay = null;
    target.rlIntegral = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgWhatView.setOnClickListener(null);
    imgWhatView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
