/*
 * Fills OldPswFragment's annotated fields from its inflated layout and routes taps on the update
 * button to its onClick, undoing both in unbind. Each lookup in the constructor throws if the id
 * is missing or the view has the wrong type, so the layout must contain all seven views.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.ClearEditText;

public class OldPswFragment_ViewBinding implements Unbinder {
  private OldPswFragment target;

  /**
   * Kept apart from target.btnUpdate because unbind nulls the fragment's fields first but must
   * still remove this listener.
   */
  private View btnUpdateView;

  @UiThread
  public OldPswFragment_ViewBinding(final OldPswFragment target, View source) {
    this.target = target;

    View view;
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_oldPsw, "field 'etOldPsw'", ClearEditText.class);
    target.viewOld = Utils.findRequiredView(source, R.id.viewOld, "field 'viewOld'");
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_newPsw, "field 'etNewPsw'", ClearEditText.class);
    target.viewNew = Utils.findRequiredView(source, R.id.viewNew, "field 'viewNew'");
    target.etNewAgain = Utils.findRequiredViewAsType(source, R.id.et_newAgain, "field 'etNewAgain'", ClearEditText.class);
    target.viewAgain = Utils.findRequiredView(source, R.id.viewAgain, "field 'viewAgain'");
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    // The debouncing listener collapses rapid repeat taps into a single onClick, so a double tap
    // does not send two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw; nulling the fields stops the fragment from
   * holding views after it is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    OldPswFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPsw = null;
    target.viewOld = null;
    target.etNewPsw = null;
    target.viewNew = null;
    target.etNewAgain = null;
    target.viewAgain = null;
    target.btnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
