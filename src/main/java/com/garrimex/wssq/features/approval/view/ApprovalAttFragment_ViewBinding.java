/*
 * Connects ApprovalAttFragment to its layout: the constructor finds rv_approval_att in the given
 * root view and stores it in the fragment, and unbind clears it.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class ApprovalAttFragment_ViewBinding implements Unbinder {
  private ApprovalAttFragment target;

  @UiThread
  public ApprovalAttFragment_ViewBinding(ApprovalAttFragment target, View source) {
    this.target = target;

    // Fails if no view with this id exists or the view is not a RecyclerView.
    target.rv_approval_att = Utils.findRequiredViewAsType(source, R.id.rv_approval_att, "field 'rv_approval_att'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalAttFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_approval_att = null;
  }
}
