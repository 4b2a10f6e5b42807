/*
 * Connects CameraSurfaceActivity to its layout through ButterKnife: the constructor finds each
 * required view under source, casts it and stores it in the activity's fields. The four buttons
 * also get debouncing click listeners that all call target.onClick with the clicked view. Those
 * buttons are kept in the view fields so that unbind can remove the listeners later. unbind clears
 * the activity's fields and the listeners, and may run only once, since a second call throws.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.customcamera.CameraSurfaceView;
import com.brimeno.dealer.view.customcamera.RectOnCamera;

public class CameraSurfaceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CameraSurfaceActivity target;

  /**
   * Holds btn_takePic only so unbind can remove its listener; the three fields below do the same
   * for btn_back, btn_reset and btn_sure.
   */
  private View view7f0901b4;

  private View view7f090061;

  private View view7f0900af;

  private View view7f0900ce;

  @UiThread
  public CameraSurfaceActivity_ViewBinding(CameraSurfaceActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSurfaceActivity_ViewBinding(final CameraSurfaceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", CameraSurfaceView.class);
    target.rectOnCamera = Utils.findRequiredViewAsType(source, R.id.rectOnCamera, "field 'rectOnCamera'", RectOnCamera.class);
    // Finding and casting are done in two steps, so the plain view can still receive a listener
    // after it is cast to a Button.
    view = Utils.findRequiredView(source, R.id.btn_takePic, "field 'btnTakePic' and method 'onClick'");
    target.btnTakePic = Utils.castView(view, R.id.btn_takePic, "field 'btnTakePic'", Button.class);
    view7f0901b4 = view;
    // DebouncingOnClickListener drops a click that comes right after one not yet handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button, and onClick switches on its id to choose the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so no view field is kept for them.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSurfaceActivity target = this.target;
    // Throwing here rather than returning makes a double unbind visible to the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on its views once unbinding is done.
    target.cameraSurfaceView = null;
    target.rectOnCamera = null;
    target.btnTakePic = null;
    target.btnBack = null;
    target.btnReset = null;
    target.btnSure = null;
    target.rlBottom = null;
    target.imgPreview = null;

    // Each listener holds target, so removing it stops the buttons from keeping the activity
    // reachable.
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
  }
}
