/*
 * Binds the views of a PicBrandListActivity to its annotated fields and sends clicks on the back
 * image to the activity's onClick. Each required lookup fails with a message naming the field if
 * the id is missing from the layout or has another type. Only imgBack gets a listener, so it is
 * the one view this binding keeps for unbind to detach.
 */
package com.brimeno.dealer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.PinnedHeaderListView;
import com.brimeno.dealer.view.SideBar;

public class PicBrandListActivity_ViewBinding implements Unbinder {
  private PicBrandListActivity target;

  private View imgBackView;

  @UiThread
  public PicBrandListActivity_ViewBinding(PicBrandListActivity target) {
    // Using the decor view as root needs setContentView to have run first, which loadView does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicBrandListActivity_ViewBinding(final PicBrandListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debounce keeps a quick double tap on back from calling finish twice through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.gvHotBrand = Utils.findRequiredViewAsType(source, R.id.gv_hotBrand, "field 'gvHotBrand'", GridView.class);
    target.lvBrand = Utils.findRequiredViewAsType(source, R.id.lv_brand, "field 'lvBrand'", PinnedHeaderListView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicBrandListActivity target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.llHot = null;
    target.gvHotBrand = null;
    target.lvBrand = null;
    target.sidebar = null;
    target.tvShow = null;

    // The saved view is used because target.imgBack was already cleared above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
