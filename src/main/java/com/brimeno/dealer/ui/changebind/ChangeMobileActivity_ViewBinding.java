/*
 * Binds the activity's annotated fields. The constructor finds each view in the tree, casts it to
 * the field type, and attaches debounced click listeners to four views that call target.onClick.
 * Lookups are required, so a missing id or a wrong view type throws an error carrying the given
 * field description. unbind reverses all of this: it nulls the fields, removes the listeners, and
 * refuses a second call.
 */
package com.brimeno.dealer.ui.changebind;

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
import com.brimeno.dealer.view.TimerTextView;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared.
   */
  private ChangeMobileActivity target;

  /**
   * These raw view references are kept only so that unbind can detach their listeners.
   */
  private View imgBackView;

  private View tvTimerView;

  private View tvVoiceTimerView;

  private View btnOahtuView;

  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.imgLeftClose = Utils.findRequiredViewAsType(source, R.id.img_left_close, "field 'imgLeftClose'", ImageView.class);
    // Views that have both a field and a click handler are found untyped and then cast, so the
    // uncast view stays available for the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which limits repeat code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRightClose = Utils.findRequiredViewAsType(source, R.id.img_right_close, "field 'imgRightClose'", ImageView.class);
    target.imgRightSearch = Utils.findRequiredViewAsType(source, R.id.img_right_search, "field 'imgRightSearch'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // viewline, viewTop and viewBottom are plain Views, so no cast is needed.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TimerTextView.class);
    tvTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.tv_voiceTimer, "field 'tvVoiceTimer' and method 'onClick'");
    target.tvVoiceTimer = Utils.castView(view, R.id.tv_voiceTimer, "field 'tvVoiceTimer'", TimerTextView.class);
    tvVoiceTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.rl_getVoiceCode, "field 'rlGetVoiceCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_oahtu, "field 'btnOahtu' and method 'onClick'");
    target.btnOahtu = Utils.castView(view, R.id.btn_oahtu, "field 'btnOahtu'", Button.class);
    btnOahtuView = view;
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
    ChangeMobileActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeftClose = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.imgRightClose = null;
    target.imgRightSearch = null;
    target.tvRight = null;
    target.viewline = null;
    target.rlParent = null;
    target.etNumber = null;
    target.tvTimer = null;
    target.viewTop = null;
    target.etCode = null;
    target.viewBottom = null;
    target.tvVoiceTimer = null;
    target.rlGetVoiceCode = null;
    target.btnOahtu = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvTimerView.setOnClickListener(null);
    tvTimerView = null;
    tvVoiceTimerView.setOnClickListener(null);
    tvVoiceTimerView = null;
    btnOahtuView.setOnClickListener(null);
    btnOahtuView = null;
  }
}
