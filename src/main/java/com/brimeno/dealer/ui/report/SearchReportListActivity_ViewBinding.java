/*
 * Binds SearchReportListActivity's search field, cancel button, list, empty-state views and
 * refresh view from a root view, and sends cancel clicks to the activity's no-argument onClick.
 * unbind nulls every bound field and detaches the cancel listener. It can run only once, since a
 * second call finds target null and throws IllegalStateException.
 */
package com.brimeno.dealer.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;

public class SearchReportListActivity_ViewBinding implements Unbinder {
  private SearchReportListActivity target;

  private View btnCancleView;

  @UiThread
  public SearchReportListActivity_ViewBinding(SearchReportListActivity target) {
    // The decor view is the root, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchReportListActivity_ViewBinding(final SearchReportListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has the wrong type, so the
    // layout must hold all eight ids.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", Button.class);
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked View is not passed on, because the activity's onClick takes no argument.
        target.onClick();
      }
    });
    // Cast to LinearLayout, so the view with this id must be a LinearLayout or a subclass of it.
    target.rlSearchTop = Utils.findRequiredViewAsType(source, R.id.rl_search_top, "field 'rlSearchTop'", LinearLayout.class);
    target.lvSearchlist = Utils.findRequiredViewAsType(source, R.id.lv_searchlist, "field 'lvSearchlist'", ListView.class);
    // Uses the same ll_nolistData id that InspectActivity binds to llNolistData.
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_nolistData, "field 'llNoData'", LinearLayout.class);
    target.imgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.btnCancle = null;
    target.rlSearchTop = null;
    target.lvSearchlist = null;
    target.llNoData = null;
    target.imgNodata = null;
    target.tvDesc = null;
    target.xrefreshview = null;

    // The button is released through the saved view, because target.btnCancle was already nulled
    // above.
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
  }
}
