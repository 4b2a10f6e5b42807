/*
 * Binds the view fields of VinQueryActivity to views in its layout and sends clicks on five of
 * those views to the activity's single onClick(View) method. The constructor finds each view by
 * resource id, casts it to the field's type and stores it on the activity. For each clickable
 * view, it also keeps a private reference and attaches a debouncing listener. unbind reverses all
 * of this: it clears the activity fields, detaches the listeners and drops the private references,
 * and it can succeed only once per instance.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.XEditText;

public class VinQueryActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null afterwards marks the binding as cleared, so a second unbind call
   * fails at the guard.
   */
  private VinQueryActivity target;

  /**
   * The clickable views are kept here as well as on the activity, so unbind can still detach their
   * listeners after it has nulled the activity's fields.
   */
  private View imgLeftCloseView;
  private View imgPhotoView;
  private View btnQueryView;
  private View imgDelView;
  private View tvAgreementView;

  @UiThread
  public VinQueryActivity_ViewBinding(VinQueryActivity target) {
    // Searches the whole window decor view, so the activity's layout must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VinQueryActivity_ViewBinding(final VinQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not in the layout; the
    // description string only builds that error message.
    view = Utils.findRequiredView(source, R.id.img_left_close, "field 'imgLeftClose' and method 'onClick'");
    target.imgLeftClose = Utils.castView(view, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
    imgLeftCloseView = view;
    // The debouncing listener suppresses rapid repeated clicks. Each of the five listeners calls
    // the same onClick, so the activity tells the clicks apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
    target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    imgPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // castView throws if the view with this id is not an XEditText, so the layout must declare
    // this custom class.
    target.etQueryVin = Utils.findRequiredViewAsType(source, R.id.et_queryVin, "field 'etQueryVin'", XEditText.class);
    target.etEngine = Utils.findRequiredViewAsType(source, R.id.et_engine, "field 'etEngine'", ClearEditText.class);
    target.llEngine = Utils.findRequiredViewAsType(source, R.id.ll_engine, "field 'llEngine'", LinearLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onClick'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", Button.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.imgRightSearch = Utils.findRequiredViewAsType(source, R.id.img_right_search, "field 'imgRightSearch'", ImageView.class);
    // Like viewline, bound as a plain View without a type check.
    target.viewLeft = Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'");
    target.etLicense = Utils.findRequiredViewAsType(source, R.id.et_license, "field 'etLicense'", ClearEditText.class);
    target.llLicense = Utils.findRequiredViewAsType(source, R.id.ll_license, "field 'llLicense'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_del, "field 'imgDel' and method 'onClick'");
    target.imgDel = Utils.castView(view, R.id.img_del, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VinQueryActivity target = this.target;
    // Fails fast instead of silently doing nothing when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before anything else means a repeated unbind hits the guard above, even if the
    // rest of this method throws.
    this.target = null;

    // After these assignments, the activity holds no views from this layout.
    target.imgLeftClose = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.viewline = null;
    target.imgPhoto = null;
    target.etQueryVin = null;
    target.etEngine = null;
    target.llEngine = null;
    target.rlParent = null;
    target.btnQuery = null;
    target.imgRightClose = null;
    target.imgRightSearch = null;
    target.viewLeft = null;
    target.etLicense = null;
    target.llLicense = null;
    target.imgDel = null;
    target.tvAgreement = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable. The null check is not needed here, because all five references were set
    // in the constructor.
    imgLeftCloseView.setOnClickListener(null);
    imgLeftCloseView = null;
    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
