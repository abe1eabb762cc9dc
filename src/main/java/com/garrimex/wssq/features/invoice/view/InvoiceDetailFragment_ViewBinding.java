/*
 * Binds the fragment's annotated view fields to views found by id under the given root view, and
 * clears them on unbind. The constructor must run after the layout is inflated, because Butter
 * Knife's findRequiredView calls throw if an id is missing or has the wrong type, and the field
 * name goes into the message. unbind sets every field and the target to null, so a second call
 * throws IllegalStateException.
 */
package com.garrimex.wssq.features.invoice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class InvoiceDetailFragment_ViewBinding implements Unbinder {
  /**
   * A null target after unbind serves as the "already cleared" marker that the check in unbind
   * relies on.
   */
  private InvoiceDetailFragment target;

  @UiThread
  public InvoiceDetailFragment_ViewBinding(InvoiceDetailFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when this view is missing.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_invoice_content, "field 'rv'", RecyclerView.class);
    target.btnScan = Utils.findRequiredViewAsType(source, R.id.btn_two_left, "field 'btnScan'", Button.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_two_right, "field 'btnEdit'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_one_middle, "field 'btnDelete'", Button.class);
    target.tv_rbId = Utils.findRequiredViewAsType(source, R.id.rbId, "field 'tv_rbId'", TextView.class);
    target.tv_proposer = Utils.findRequiredViewAsType(source, R.id.proposer, "field 'tv_proposer'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'tv_reason'", TextView.class);
    target.tv_totalmoney = Utils.findRequiredViewAsType(source, R.id.totalmoney, "field 'tv_totalmoney'", TextView.class);
    target.include_view = Utils.findRequiredView(source, R.id.include_view, "field 'include_view'");
    target.include_edit = Utils.findRequiredView(source, R.id.include_edit, "field 'include_edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.btnScan = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.tv_rbId = null;
    target.tv_proposer = null;
    target.tv_reason = null;
    target.tv_totalmoney = null;
    target.include_view = null;
    target.include_edit = null;
  }
}
