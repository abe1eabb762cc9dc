/*
 * Butter Knife binding for the invoice list screen: the base binding runs first on the same source
 * view, then the RecyclerView with id rv_invoice is assigned to the activity's rv field.
 */
package com.garrimex.wssq.features.invoice.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

/**
 * Binds InvoiceListActivity's list. unbind clears it again.
 */
public class InvoiceListActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private InvoiceListActivity target;

  @UiThread
  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceListActivity_ViewBinding(InvoiceListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_invoice, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvoiceListActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    // This class clears its own field before the base binding unbinds, which reverses the
    // construction order.
    super.unbind();
  }
}
