/*
 * Connects RechargeNextActivty's annotated view fields and its onClick method to the inflated
 * layout. The constructor looks up each id in the source view, assigns the result to the
 * activity's field, and sends taps on the back image, both payment rows and the recharge button to
 * target.onClick. The required-view lookups throw when an id is missing or has the wrong type, so
 * binding has to follow setContentView, as loadView does. unbind reverses the binding only once by
 * clearing the fields, the listeners and the target.
 */
package com.brimeno.dealer.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;

public class RechargeNextActivty_ViewBinding implements Unbinder {
  private RechargeNextActivty target;

  /**
   * Kept so that unbind can remove the click listeners after the target's fields have been
   * cleared.
   */
  private View imgBackView;
  private View rlWxpayView;
  private View rlAlipayView;
  private View btnRechargeView;

  @UiThread
  public RechargeNextActivty_ViewBinding(RechargeNextActivty target) {
    // Uses the window's decor view as the root for lookups, so every id in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeNextActivty_ViewBinding(final RechargeNextActivty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it is
    // re-enabled on the main thread, so a double tap within one frame reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler only need a typed lookup, with the field name used in the error
    // message when the lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFavoDesc = Utils.findRequiredViewAsType(source, R.id.tv_favoDesc, "field 'tvFavoDesc'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", ClearEditText.class);
    target.imgWxright = Utils.findRequiredViewAsType(source, R.id.img_wxright, "field 'imgWxright'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_wxpay, "field 'rlWxpay' and method 'onClick'");
    target.rlWxpay = Utils.castView(view, R.id.rl_wxpay, "field 'rlWxpay'", RelativeLayout.class);
    rlWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgAlileft = Utils.findRequiredViewAsType(source, R.id.img_alileft, "field 'imgAlileft'", ImageView.class);
    target.imgAliright = Utils.findRequiredViewAsType(source, R.id.img_aliright, "field 'imgAliright'", ImageView.class);
    target.rlFavoDesc = Utils.findRequiredViewAsType(source, R.id.rl_favoDesc, "field 'rlFavoDesc'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onClick'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    btnRechargeView = view;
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
    RechargeNextActivty target = this.target;
    // A second call to unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvFavoDesc = null;
    target.etInput = null;
    target.imgWxright = null;
    target.rlWxpay = null;
    target.imgAlileft = null;
    target.imgAliright = null;
    target.rlFavoDesc = null;
    target.rlAlipay = null;
    target.btnRecharge = null;

    // Removes each listener so that the views no longer call into the activity after unbinding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlWxpayView.setOnClickListener(null);
    rlWxpayView = null;
    rlAlipayView.setOnClickListener(null);
    rlAlipayView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
