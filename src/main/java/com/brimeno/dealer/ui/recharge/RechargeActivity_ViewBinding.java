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

/**
 * Connects RechargeActivity's nine view fields and routes clicks on four of them to
 * target.onClick. The one-argument constructor looks views up in the activity's window decor view,
 * and the two-argument one looks them up in any root view. Each clickable view is found, cast to
 * its field's type, stored in a private field and given a DebouncingOnClickListener. That listener
 * passes a click on to onClick but drops another click that comes too soon after it. The stored
 * views let unbind remove those listeners after it has cleared the target's fields. unbind is
 * meant to run once: a second call throws.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View imgBackView;

  private View tvRightView;

  private View btnBalanceDescView;

  private View btnRechargeView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the whole window as the root view, so every id must be found somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the lookup fails with this text, which names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so that unbind can detach this listener later, after target.imgBack has already been
    // cleared.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFavoDesc = Utils.findRequiredViewAsType(source, R.id.tv_favoDesc, "field 'tvFavoDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No cast is needed here because viewline is declared as a plain View.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_balanceDesc, "field 'btnBalanceDesc' and method 'onClick'");
    target.btnBalanceDesc = Utils.castView(view, R.id.btn_balanceDesc, "field 'btnBalanceDesc'", Button.class);
    btnBalanceDescView = view;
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
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // The first unbind sets target to null, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvFavoDesc = null;
    target.tvRight = null;
    target.viewline = null;
    target.tvBalance = null;
    target.btnBalanceDesc = null;
    target.btnRecharge = null;
    target.rlNotice = null;

    // Listeners are removed through the stored views, which still hold references after the
    // target's fields were cleared above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnBalanceDescView.setOnClickListener(null);
    btnBalanceDescView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
