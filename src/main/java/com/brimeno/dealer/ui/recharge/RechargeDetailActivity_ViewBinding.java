/*
 * Connects RechargeDetailActivity to its layout by looking up each annotated view by id and
 * storing it in the activity's fields. It also attaches debounced click listeners to the back
 * arrow and both labels, and these forward to the activity's onClick. unbind reverses this by
 * clearing the fields and the listeners. It may run only once, because a second call finds target
 * null and throws.
 */
package com.brimeno.dealer.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  private RechargeDetailActivity target;

  /**
   * These are kept so that unbind can still remove the click listeners after the activity's fields
   * have been nulled.
   */
  private View viewImgBack;
  private View viewTvRecharge;
  private View viewTvExpend;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
    // Uses the window's decor view as the root, so each id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetailActivity_ViewBinding(final RechargeDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener drops a tap that follows too closely on another. It then hands the
    // view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expend, "field 'tvExpend' and method 'onClick'");
    target.tvExpend = Utils.castView(view, R.id.tv_expend, "field 'tvExpend'", TextView.class);
    viewTvExpend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vpDetail'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields a
    // second time.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.viewline = null;
    target.rlParent = null;
    target.tvRecharge = null;
    target.tvExpend = null;
    target.vpDetail = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvExpend.setOnClickListener(null);
    viewTvExpend = null;
  }
}
