/*
 * Butter Knife binding for the attachment viewer: built with only the activity, it searches the
 * window's decor view and assigns the views it finds to the activity's fields.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.widget.HackyViewPager;

/**
 * Binds ApprovalAttViewActivity's pager and progress bar. unbind clears them again.
 */
public class ApprovalAttViewActivity_ViewBinding implements Unbinder {
  private ApprovalAttViewActivity target;

  @UiThread
  public ApprovalAttViewActivity_ViewBinding(ApprovalAttViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprovalAttViewActivity_ViewBinding(ApprovalAttViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // class, so a layout change fails at bind time.
    target.vp_att_view = Utils.findRequiredViewAsType(source, R.id.vp_att_view, "field 'vp_att_view'", HackyViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalAttViewActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_att_view = null;
    target.progressBar = null;
  }
}
