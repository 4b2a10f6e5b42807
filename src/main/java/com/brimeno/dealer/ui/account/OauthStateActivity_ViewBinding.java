/*
 * Finds the views of an OauthStateActivity layout, stores them in the activity's fields, and sends
 * clicks on the back image to the activity's no-argument onClick. The instance keeps the activity
 * and the back view so that unbind can later null every field and remove the click listener. Each
 * lookup goes through ButterKnife's required-view helpers, so a missing id or a view of the wrong
 * type fails during construction. unbind may be called only once.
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

public class OauthStateActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null here to mean the bindings are
   * already cleared.
   */
  private OauthStateActivity target;

  /**
   * Kept apart from target.imgBack so that unbind can still remove the listener after it has
   * nulled the activity's field.
   */
  private View imgBackView;

  @UiThread
  public OauthStateActivity_ViewBinding(OauthStateActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OauthStateActivity_ViewBinding(final OauthStateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is not passed on, because this is the only click handler bound for the
        // activity.
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.imgOauthState = Utils.findRequiredViewAsType(source, R.id.img_oauthState, "field 'imgOauthState'", ImageView.class);
    target.tvNameDesc = Utils.findRequiredViewAsType(source, R.id.tv_nameDesc, "field 'tvNameDesc'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumDesc = Utils.findRequiredViewAsType(source, R.id.tv_numDesc, "field 'tvNumDesc'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OauthStateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.viewline = null;
    target.rlParent = null;
    target.imgOauthState = null;
    target.tvNameDesc = null;
    target.tvName = null;
    target.tvNumDesc = null;
    target.tvNum = null;
    target.tvArea = null;
    target.rlArea = null;

    // Removing the listener lets the view stop holding a reference to the cleared activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
