/*
 * Connects BackPswSecondActivity's fields to the views of its layout and routes its back and done
 * taps to target.onClick. The constructor looks each view up by id and assigns it straight into
 * the activity's fields, so those fields must be visible to this class. unbind reverses every
 * assignment and detaches the two click listeners. It may run only once per binding.
 */
package com.brimeno.dealer.ui.backpsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;

public class BackPswSecondActivity_ViewBinding implements Unbinder {
  private BackPswSecondActivity target;

  /**
   * The views that carry listeners are kept so unbind can detach them.
   */
  private View imgBackView;
  private View btnDoneView;

  @UiThread
  public BackPswSecondActivity_ViewBinding(BackPswSecondActivity target) {
    // With no explicit root, the activity's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackPswSecondActivity_ViewBinding(final BackPswSecondActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: Utils.findRequiredView throws when the id is missing, naming the quoted
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops taps that come too soon after another, then passes the view
    // on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", ClearEditText.class);
    target.etPswagain = Utils.findRequiredViewAsType(source, R.id.et_pswagain, "field 'etPswagain'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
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
    BackPswSecondActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgRightClose = null;
    target.tvRight = null;
    target.viewline = null;
    target.etPsw = null;
    target.etPswagain = null;
    target.btnDone = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
