/*
 * Binds twenty views of a PicQueryConfirmActivity to its fields. Clicks on five of them go to the
 * activity's single onClick: imgBack, rlBrand, rlVin, imgWhat and btnPay. Each lookup runs against
 * the given root and throws with a message naming the field if the id is missing or has another
 * type. Each clickable view is also stored in a field of this binding, so unbind can remove its
 * listener after the activity fields are nulled. unbind may run only once.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class PicQueryConfirmActivity_ViewBinding implements Unbinder {
  private PicQueryConfirmActivity target;

  /**
   * One saved view per click listener, five in all. unbind relies on each of them being non-null.
   */
  private View imgBackView;

  private View rlBrandView;

  private View rlVinView;

  private View imgWhatView;

  private View btnPayView;

  @UiThread
  public PicQueryConfirmActivity_ViewBinding(PicQueryConfirmActivity target) {
    // The decor view is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicQueryConfirmActivity_ViewBinding(final PicQueryConfirmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Every listener forwards to the same onClick, and DebouncingOnClickListener drops a second
    // click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgPicture = Utils.findRequiredViewAsType(source, R.id.img_picture, "field 'imgPicture'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    // rlBrand is a layout, not a button, so the whole row acts as the tap target.
    view = Utils.findRequiredView(source, R.id.rl_brand, "field 'rlBrand' and method 'onClick'");
    target.rlBrand = Utils.castView(view, R.id.rl_brand, "field 'rlBrand'", RelativeLayout.class);
    rlBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vin, "field 'rlVin' and method 'onClick'");
    target.rlVin = Utils.castView(view, R.id.rl_vin, "field 'rlVin'", RelativeLayout.class);
    rlVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The assigned field must keep the activity's spelling, tvIntergralDesc, or the assignment no
    // longer compiles.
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
    // The ToggleButton gets no listener here, so any reaction to its state has to be set up in the
    // activity.
    target.tbPoints = Utils.findRequiredViewAsType(source, R.id.tb_points, "field 'tbPoints'", ToggleButton.class);
    target.rlIntegral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
    target.tvPriceLast = Utils.findRequiredViewAsType(source, R.id.tv_priceLast, "field 'tvPriceLast'", TextView.class);
    target.tvPriceFavo = Utils.findRequiredViewAsType(source, R.id.tv_priceFavo, "field 'tvPriceFavo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    target.llQuickpay = Utils.findRequiredViewAsType(source, R.id.ll_quickpay, "field 'llQuickpay'", LinearLayout.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.rlWarning = Utils.findRequiredViewAsType(source, R.id.rl_warning, "field 'rlWarning'", RelativeLayout.class);
    // btnPay shares onClick with the other four views, so that method must tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", EditText.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicQueryConfirmActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound, so the activity holds no views after
    // unbind.
    target.imgBack = null;
    target.tvTitle = null;
    target.imgPicture = null;
    target.tvBrand = null;
    target.rlBrand = null;
    target.rlVin = null;
    target.tvIntergralDesc = null;
    target.imgWhat = null;
    target.tbPoints = null;
    target.rlIntegral = null;
    target.tvPriceLast = null;
    target.tvPriceFavo = null;
    target.tvPrice = null;
    target.rlPrice = null;
    target.llQuickpay = null;
    target.tvWarning = null;
    target.rlWarning = null;
    target.btnPay = null;
    target.etVin = null;
    target.llNotice = null;

    // Listeners are detached through the saved views, because the matching activity fields are
    // already null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlBrandView.setOnClickListener(null);
    rlBrandView = null;
    rlVinView.setOnClickListener(null);
    rlVinView = null;
    imgWhatView.setOnClickListener(null);
    imgWhatView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
