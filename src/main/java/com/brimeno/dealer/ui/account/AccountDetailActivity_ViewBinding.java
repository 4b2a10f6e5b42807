/*
 * Binds AccountDetailActivity's annotated view fields and its click handler. The constructor finds
 * each view by id under the source view and stores it in the activity field. On the back icon and
 * three rows it also adds a listener that calls target.onClick with the tapped view. unbind clears
 * both the fields and the listeners.
 */
package com.brimeno.dealer.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.CircleImageView;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private AccountDetailActivity target;

  private View imgBackView;
  private View rlProfileView;
  private View rlNameView;
  private View rlGenderView;

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // The search root is the decor view, so setContentView must already have run, as it does in
    // the activity's loadView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailActivity_ViewBinding(final AccountDetailActivity target, View source) {
    this.target = target;

    View view;
    // Both the field and the onClick method depend on this id, so a missing view throws an error
    // naming both.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Debouncing drops a second tap that arrives before the first has been dispatched, so a double
    // tap on the back icon or a row acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The avatar view must be a CircleImageView, otherwise this lookup throws.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_profile, "field 'rlProfile' and method 'onClick'");
    target.rlProfile = Utils.castView(view, R.id.rl_profile, "field 'rlProfile'", RelativeLayout.class);
    rlProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'onClick'");
    target.rlName = Utils.castView(view, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onClick'");
    target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLoginId, like tvTitle, tvName and imgGender, gets no listener because onClick does not
    // handle it.
    target.tvLoginId = Utils.findRequiredViewAsType(source, R.id.tv_loginId, "field 'tvLoginId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgProfile = null;
    target.rlProfile = null;
    target.tvName = null;
    target.rlName = null;
    target.imgGender = null;
    target.tvGender = null;
    target.rlGender = null;
    target.tvLoginId = null;

    // The saved views still hold listeners that reference the activity; clearing them means no
    // click reaches it through these listeners after unbinding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlProfileView.setOnClickListener(null);
    rlProfileView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
  }
}
