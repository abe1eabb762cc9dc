/*
 * Binds ApprovalOpposeFragment's opinion text and submit button with ButterKnife, and attaches a
 * debounced listener that calls btnClick. The button view is kept so that unbind can remove that
 * listener after clearing both fields; a second unbind throws.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class ApprovalOpposeFragment_ViewBinding implements Unbinder {
  private ApprovalOpposeFragment target;

  private View view2131755218;

  @UiThread
  public ApprovalOpposeFragment_ViewBinding(final ApprovalOpposeFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and used both for the cast field and for the listener. A missing id
    // or a view that is not a Button fails with the quoted field description.
    view = Utils.findRequiredView(source, R.id.approving_btn, "field 'approving_btn' and method 'btnClick'");
    target.approving_btn = Utils.castView(view, R.id.approving_btn, "field 'approving_btn'", Button.class);
    view2131755218 = view;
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
    ApprovalOpposeFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here and does not touch the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approving_btn = null;
    target.approving_opinion = null;

    // Removing the listener releases the fragment that it captures from the retained view.
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
  }
}
