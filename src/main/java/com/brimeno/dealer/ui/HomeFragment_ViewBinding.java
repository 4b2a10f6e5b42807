/*
 * Finds the home screen's views by resource id under a root view and assigns them to fields of the
 * given HomeFragment. Clicks on nine of those views go to the fragment's shared onClick(View)
 * through debouncing listeners. The constructor binds everything in one pass and throws if any id
 * is missing or holds another widget type. unbind then clears those fields and detaches the
 * listeners, using the nine clickable views kept in private fields here, and may run only once.
 */
package com.brimeno.dealer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.view.NoScrollGridView;
import com.brimeno.dealer.view.NoScrollListView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here makes a repeated unbind throw.
   */
  private HomeFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the fragment's own
   * fields have been nulled.
   */
  private View imgMsgView;
  private View tvMsgView;
  private View imgLeftView;
  private View imgPhotoView;
  private View tvQueryVinView;
  private View tvReportExampleView;
  private View tvWhatVinView;
  private View imgPhoto1View;
  private View tvQueryVin1View;

  /**
   * Must run on the UI thread, and source must contain every id listed below.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming imgMsg and onClick if img_msg is missing under source.
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'onClick'");
    target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    imgMsgView = view;
    // The debouncing listener ignores a click that comes while an earlier debounced click is still
    // pending, and then forwards the clicked view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClick'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    tvMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_msg is bound for display only and gets no listener, although img_msg and tv_msg inside
    // the same naming group are clickable.
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
    target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    imgPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_queryVin, "field 'tvQueryVin' and method 'onClick'");
    target.tvQueryVin = Utils.castView(view, R.id.tv_queryVin, "field 'tvQueryVin'", TextView.class);
    tvQueryVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlQueryVin = Utils.findRequiredViewAsType(source, R.id.rl_queryVin, "field 'rlQueryVin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reportExample, "field 'tvReportExample' and method 'onClick'");
    target.tvReportExample = Utils.castView(view, R.id.tv_reportExample, "field 'tvReportExample'", TextView.class);
    tvReportExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_whatVin, "field 'tvWhatVin' and method 'onClick'");
    target.tvWhatVin = Utils.castView(view, R.id.tv_whatVin, "field 'tvWhatVin'", TextView.class);
    tvWhatVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id here is ll01 with no underscore, and the lookup fails if the layout spells it
    // differently.
    target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll01, "field 'll01'", LinearLayout.class);
    // The cast requires NoScrollGridView and NoScrollListView, so a plain GridView or ListView
    // under these ids makes the bind throw.
    target.gvTools = Utils.findRequiredViewAsType(source, R.id.gv_tools, "field 'gvTools'", NoScrollGridView.class);
    target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", NoScrollListView.class);
    // These two must be the refresh library's XScrollView and XRefreshView types, or castView
    // throws.
    target.xscrollview = Utils.findRequiredViewAsType(source, R.id.xscrollview, "field 'xscrollview'", XScrollView.class);
    target.xRefreshview = Utils.findRequiredViewAsType(source, R.id.xRefreshview, "field 'xRefreshview'", XRefreshView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    // imgLeft1 gets no listener, unlike imgLeft, so clicks on it never reach onClick.
    target.imgLeft1 = Utils.findRequiredViewAsType(source, R.id.img_left1, "field 'imgLeft1'", ImageView.class);
    // The second photo and query pair repeats the click wiring of img_photo and tv_queryVin, and
    // onClick tells them apart through the view it receives.
    view = Utils.findRequiredView(source, R.id.img_photo1, "field 'imgPhoto1' and method 'onClick'");
    target.imgPhoto1 = Utils.castView(view, R.id.img_photo1, "field 'imgPhoto1'", ImageView.class);
    imgPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_queryVin1, "field 'tvQueryVin1' and method 'onClick'");
    target.tvQueryVin1 = Utils.castView(view, R.id.tv_queryVin1, "field 'tvQueryVin1'", TextView.class);
    tvQueryVin1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlScroll = Utils.findRequiredViewAsType(source, R.id.rl_scroll, "field 'rlScroll'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.imgRight1 = Utils.findRequiredViewAsType(source, R.id.img_right1, "field 'imgRight1'", ImageView.class);
  }

  /**
   * Intended to run once after the constructor; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for the field clearing below after this.target is
    // nulled.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the fragment no longer holds the old view
    // tree.
    target.imgMsg = null;
    target.tvMsg = null;
    target.rlMsg = null;
    target.imgLeft = null;
    target.imgPhoto = null;
    target.tvQueryVin = null;
    target.rlQueryVin = null;
    target.tvReportExample = null;
    target.tvWhatVin = null;
    target.ll01 = null;
    target.gvTools = null;
    target.lvArticle = null;
    target.xscrollview = null;
    target.xRefreshview = null;
    target.rlParent = null;
    target.imgLeft1 = null;
    target.imgPhoto1 = null;
    target.tvQueryVin1 = null;
    target.rlScroll = null;
    target.imgRight = null;
    target.imgRight1 = null;

    // Each listener captures the fragment, so it is detached before the private view reference is
    // dropped.
    imgMsgView.setOnClickListener(null);
    imgMsgView = null;
    tvMsgView.setOnClickListener(null);
    tvMsgView = null;
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    tvQueryVinView.setOnClickListener(null);
    tvQueryVinView = null;
    tvReportExampleView.setOnClickListener(null);
    tvReportExampleView = null;
    tvWhatVinView.setOnClickListener(null);
    tvWhatVinView = null;
    imgPhoto1View.setOnClickListener(null);
    imgPhoto1View = null;
    tvQueryVin1View.setOnClickListener(null);
    tvQueryVin1View = null;
  }
}
