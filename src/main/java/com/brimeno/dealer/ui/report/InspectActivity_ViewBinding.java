/*
 * Binds InspectActivity's views from a root view, sends back and search-icon clicks to its
 * onClick, and undoes all of this in unbind. The constructor must run after the layout is set,
 * because each required lookup throws when its id is absent or the view has the wrong type. unbind
 * nulls every bound field and detaches both listeners. It can succeed only once, because it clears
 * target and a second call throws IllegalStateException.
 */
package com.brimeno.dealer.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;

public class InspectActivity_ViewBinding implements Unbinder {
  private InspectActivity target;

  /**
   * Kept so that unbind can detach the click listener after target.imgBack has already been
   * nulled.
   */
  private View imgBackView;

  private View imgRightSearchView;

  @UiThread
  public InspectActivity_ViewBinding(InspectActivity target) {
    // Uses the window's decor view as the root, so the lookups cover everything that
    // setContentView added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectActivity_ViewBinding(final InspectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that comes straight after another, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right_search, "field 'imgRightSearch' and method 'onClick'");
    target.imgRightSearch = Utils.castView(view, R.id.img_right_search, "field 'imgRightSearch'", ImageView.class);
    imgRightSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvReport = Utils.findRequiredViewAsType(source, R.id.lv_reportList, "field 'lvReport'", ListView.class);
    target.xrefresh = Utils.findRequiredViewAsType(source, R.id.xrefresh, "field 'xrefresh'", XRefreshView.class);
    target.llNolistData = Utils.findRequiredViewAsType(source, R.id.ll_nolistData, "field 'llNolistData'", LinearLayout.class);
    target.imgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgRightSearch = null;
    target.lvReport = null;
    target.xrefresh = null;
    target.llNolistData = null;
    target.imgNodata = null;
    target.tvDesc = null;

    // Listeners are removed through the saved views, because the target's fields were nulled
    // above.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightSearchView.setOnClickListener(null);
    imgRightSearchView = null;
  }
}
