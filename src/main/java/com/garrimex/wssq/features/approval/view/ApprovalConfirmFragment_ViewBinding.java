/*
 * Connects ApprovalConfirmFragment's annotated fields to views in its inflated layout and wires
 * the approve button to btnClick. unbind then releases those references.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class ApprovalConfirmFragment_ViewBinding implements Unbinder {
  private ApprovalConfirmFragment target;

  private View view2131755218;

  @UiThread
  public ApprovalConfirmFragment_ViewBinding(final ApprovalConfirmFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing or has the wrong type, so the layout must
    // contain every bound view.
    target.tv_basic_text = Utils.findRequiredViewAsType(source, R.id.basic_text, "field 'tv_basic_text'", TextView.class);
    target.tv_project_text = Utils.findRequiredViewAsType(source, R.id.project_text, "field 'tv_project_text'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.tv_title_spinner = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tv_title_spinner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approving_btn, "field 'approving_btn' and method 'btnClick'");
    target.approving_btn = Utils.castView(view, R.id.approving_btn, "field 'approving_btn'", Button.class);
    view2131755218 = view;
    // The debouncing listener drops rapid repeat taps, so btnClick is not fired twice by one quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.approving_opinion = Utils.findRequiredViewAsType(source, R.id.approving_opinion, "field 'approving_opinion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalConfirmFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_basic_text = null;
    target.tv_project_text = null;
    target.spinner = null;
    target.tv_title_spinner = null;
    target.approving_btn = null;
    target.approving_opinion = null;

    // The button's listener is removed too, since it holds a reference to the fragment.
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
  }
}
