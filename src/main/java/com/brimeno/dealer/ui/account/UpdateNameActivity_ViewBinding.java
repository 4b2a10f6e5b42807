/*
 * Finds the views of an UpdateNameActivity layout and stores them in the activity's fields,
 * binding etName as a ClearEditText. It wires both the back image and the right-hand title text to
 * the activity's onClick(View). Each click passes the tapped view, so the activity's switch on
 * getId picks between closing and saving. Both clickable views are kept so that unbind can null
 * the fields and remove their listeners. unbind throws if it is called a second time.
 */
package com.brimeno.dealer.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  private View imgBackView;

  /**
   * Kept, like imgBackView, so that unbind can remove this listener after tvRight is nulled.
   */
  private View tvRightView;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view; UpdateNameActivity.onClick tells the two buttons apart by its
        // id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This lookup reuses the local view variable, so imgBackView must be stored before this point.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etName = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    // Both stored views lose their listeners here, so neither keeps a reference to the unbound
    // activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
