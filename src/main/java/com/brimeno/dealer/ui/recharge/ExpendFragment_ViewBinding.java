/*
 * Connects ExpendFragment's four list and layout fields to views found by id in the given root
 * view. The constructor looks each one up with ButterKnife's required lookup, which fails if the
 * id is missing or the view has the wrong type. unbind sets those fields back to null and throws
 * if it is called a second time.
 */
package com.brimeno.dealer.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;

public class ExpendFragment_ViewBinding implements Unbinder {
  private ExpendFragment target;

  @UiThread
  public ExpendFragment_ViewBinding(ExpendFragment target, View source) {
    this.target = target;

    target.lvRecharge = Utils.findRequiredViewAsType(source, R.id.lv_recharge, "field 'lvRecharge'", ListView.class);
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpendFragment target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecharge = null;
    target.xrefreshview = null;
    target.llData = null;
    target.llNodata = null;
  }
}
