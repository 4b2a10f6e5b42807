/*
 * Binds GuideAppActivity's vpGuide and rgDot by id for ButterKnife. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches a given view; either fails
 * if an id is missing or of another type. unbind nulls both fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.brimeno.dealer.ui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;

public class GuideAppActivity_ViewBinding implements Unbinder {
  private GuideAppActivity target;

  @UiThread
  public GuideAppActivity_ViewBinding(GuideAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideAppActivity_ViewBinding(GuideAppActivity target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.rgDot = Utils.findRequiredViewAsType(source, R.id.rg_dot, "field 'rgDot'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.rgDot = null;
  }
}
