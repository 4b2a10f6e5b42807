/*
 * Looks up the account screen's views by resource id under a root view and stores each one in a
 * field of the given AccountFragment. Clicks on fourteen of those views are routed to the
 * fragment's single onClick(View) method through debouncing listeners. The constructor does every
 * lookup and all wiring in one pass, and it throws if any id is missing or holds the wrong widget
 * type. The fourteen clickable views are also kept in private fields here, so unbind can detach
 * their listeners after the fragment's fields are cleared. The constructor must run first, and
 * unbind may then run exactly once.
 */
package com.brimeno.dealer.ui;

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
import com.brimeno.dealer.view.CircleImageView;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the flag that rejects a second unbind.
   */
  private AccountFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, so that unbind can still
   * remove their listeners after it has nulled the fragment's references.
   */
  private View rlNomobileView;
  private View imgMsgView;
  private View imgProfileView;
  private View btnDetailView;
  private View llBalanceView;
  private View llCarsourceView;
  private View llIntegralView;
  private View rlEmployeeView;
  private View rlInviteView;
  private View rlGradeView;
  private View rlFadebackView;
  private View rlServiceView;
  private View rlConfigView;
  private View tvMsgView;

  /**
   * Runs on the UI thread because it walks the view tree and sets listeners; source is the root
   * under which every id is searched.
   */
  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Reused for each clickable widget: found as a plain View, cast into the fragment's field,
    // remembered in a private field, then given a listener.
    View view;
    // If rl_nomobile is absent under source, findRequiredView throws IllegalStateException with
    // this description in its message, so a layout without it fails at bind time and not later
    // with a null.
    view = Utils.findRequiredView(source, R.id.rl_nomobile, "field 'rlNomobile' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout, naming the field in the message.
    target.rlNomobile = Utils.castView(view, R.id.rl_nomobile, "field 'rlNomobile'", RelativeLayout.class);
    rlNomobileView = view;
    // A DebouncingOnClickListener drops a click that comes in while an earlier debounced click is
    // still pending on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onClick with itself as v, so the fragment tells the
        // views apart by v, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'onClick'");
    target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    imgMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onClick'");
    target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    imgProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, and it is used for views
    // that get no listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLoginId = Utils.findRequiredViewAsType(source, R.id.tv_loginId, "field 'tvLoginId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail, "field 'btnDetail' and method 'onClick'");
    target.btnDetail = Utils.castView(view, R.id.btn_detail, "field 'btnDetail'", Button.class);
    btnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onClick'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    llBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCarsource = Utils.findRequiredViewAsType(source, R.id.tv_carsource, "field 'tvCarsource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carsource, "field 'llCarsource' and method 'onClick'");
    target.llCarsource = Utils.castView(view, R.id.ll_carsource, "field 'llCarsource'", LinearLayout.class);
    llCarsourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_integral, "field 'llIntegral' and method 'onClick'");
    target.llIntegral = Utils.castView(view, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    llIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll01'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_employee, "field 'rlEmployee' and method 'onClick'");
    target.rlEmployee = Utils.castView(view, R.id.rl_employee, "field 'rlEmployee'", RelativeLayout.class);
    rlEmployeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite, "field 'rlInvite' and method 'onClick'");
    target.rlInvite = Utils.castView(view, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    rlInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "field 'rlGrade' and method 'onClick'");
    target.rlGrade = Utils.castView(view, R.id.rl_grade, "field 'rlGrade'", RelativeLayout.class);
    rlGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is rl_feedback but the field is rlFadeback; the description carries the field name,
    // so a failure here names rlFadeback.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFadeback' and method 'onClick'");
    target.rlFadeback = Utils.castView(view, R.id.rl_feedback, "field 'rlFadeback'", RelativeLayout.class);
    rlFadebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onClick'");
    target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    rlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to tv_top only display views are bound, and none of them gets a listener or a
    // private field.
    target.rlActdetail = Utils.findRequiredViewAsType(source, R.id.rl_actdetail, "field 'rlActdetail'", RelativeLayout.class);
    target.imgEmployee = Utils.findRequiredViewAsType(source, R.id.img_employee, "field 'imgEmployee'", ImageView.class);
    target.imgInvite = Utils.findRequiredViewAsType(source, R.id.img_invite, "field 'imgInvite'", ImageView.class);
    target.imgGrade = Utils.findRequiredViewAsType(source, R.id.img_grade, "field 'imgGrade'", ImageView.class);
    // The id img_feedback feeds the field imgFadeback, with the same spelling split as rlFadeback.
    target.imgFadeback = Utils.findRequiredViewAsType(source, R.id.img_feedback, "field 'imgFadeback'", ImageView.class);
    target.imgService = Utils.findRequiredViewAsType(source, R.id.img_service, "field 'imgService'", ImageView.class);
    target.imgRigth = Utils.findRequiredViewAsType(source, R.id.img_rigth, "field 'imgRigth'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_config, "field 'rlConfig' and method 'onClick'");
    target.rlConfig = Utils.castView(view, R.id.rl_config, "field 'rlConfig'", RelativeLayout.class);
    rlConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClick'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    tvMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A failure on any of these last lookups still aborts the constructor, and the fields assigned
    // above stay set on the fragment.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.imgConfig = Utils.findRequiredViewAsType(source, R.id.img_config, "field 'imgConfig'", ImageView.class);
    target.viewCarsource = Utils.findRequiredView(source, R.id.view_carsource, "field 'viewCarsource'");
    target.viewPoints = Utils.findRequiredView(source, R.id.view_points, "field 'viewPoints'");
  }

  /**
   * Throws IllegalStateException on a second call, because the first call leaves target null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before this.target is nulled, so the rest of the method
    // can still reach the fragment's fields.
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each bound field stops the fragment from holding the old view tree; the fragment
    // must not touch these fields again until it is bound anew.
    target.rlNomobile = null;
    target.imgMsg = null;
    target.viewTop = null;
    target.imgProfile = null;
    target.tvName = null;
    target.tvLoginId = null;
    target.btnDetail = null;
    target.tvBalance = null;
    target.llBalance = null;
    target.tvCarsource = null;
    target.llCarsource = null;
    target.tvIntegral = null;
    target.llIntegral = null;
    target.ll01 = null;
    target.rlEmployee = null;
    target.rlInvite = null;
    target.rlGrade = null;
    target.rlFadeback = null;
    target.rlService = null;
    target.rlActdetail = null;
    target.imgEmployee = null;
    target.imgInvite = null;
    target.imgGrade = null;
    target.imgFadeback = null;
    target.imgService = null;
    target.imgRigth = null;
    target.tvTop = null;
    target.rlConfig = null;
    target.tvMsg = null;
    target.view = null;
    target.imgConfig = null;
    target.viewCarsource = null;
    target.viewPoints = null;

    // The anonymous listeners capture the fragment, so each one is removed from its view before
    // the private reference to that view is dropped.
    rlNomobileView.setOnClickListener(null);
    rlNomobileView = null;
    imgMsgView.setOnClickListener(null);
    imgMsgView = null;
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    btnDetailView.setOnClickListener(null);
    btnDetailView = null;
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    llCarsourceView.setOnClickListener(null);
    llCarsourceView = null;
    llIntegralView.setOnClickListener(null);
    llIntegralView = null;
    rlEmployeeView.setOnClickListener(null);
    rlEmployeeView = null;
    rlInviteView.setOnClickListener(null);
    rlInviteView = null;
    rlGradeView.setOnClickListener(null);
    rlGradeView = null;
    rlFadebackView.setOnClickListener(null);
    rlFadebackView = null;
    rlServiceView.setOnClickListener(null);
    rlServiceView = null;
    rlConfigView.setOnClickListener(null);
    rlConfigView = null;
    tvMsgView.setOnClickListener(null);
    tvMsgView = null;
  }
}
