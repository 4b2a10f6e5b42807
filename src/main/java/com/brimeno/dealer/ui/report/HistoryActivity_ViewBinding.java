/*
 * Wires HistoryActivity's imgBack, tvTitle, imgRightSearch, lvReport, xrefresh, llNolistData,
 * imgNodata and tvDesc fields to views under a root, and forwards taps on the back and search
 * icons to its onClick(View). The constructor finds, type-checks and assigns each view in turn.
 * unbind clears those fields and both listeners and is allowed once per binding.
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

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is the check against unbinding twice.
   */
  private HistoryActivity target;

  /**
   * Held so unbind can reach the two clickable views after the target's own fields have been
   * cleared.
   */
  private View imgBackView;
  private View imgRightSearchView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Looks up views from the window's decor view, which requires the activity's layout to be in
    // place already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or has the wrong view type, Butter Knife's exception carries this
    // description.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Quick repeated taps are debounced rather than each being forwarded to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    HistoryActivity target = this.target;
    // A second unbind fails here, because the first cleared target.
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

    // The listeners hold target, so removing them stops the views from referencing the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightSearchView.setOnClickListener(null);
    imgRightSearchView = null;
  }
}
