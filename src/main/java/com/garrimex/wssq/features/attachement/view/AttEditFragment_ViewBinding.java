/*
 * Binds AttEditFragment's views for Butter Knife. The constructor looks up each required view in
 * the given root, casts it to the field's type and stores it on the fragment. It also attaches a
 * debounced click listener that calls onDeleteClick. unbind clears those fields and the listener,
 * and may run only once per binding.
 */
package com.garrimex.wssq.features.attachement.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class AttEditFragment_ViewBinding implements Unbinder {
  private AttEditFragment target;

  private View btnDeleteView;

  @UiThread
  public AttEditFragment_ViewBinding(final AttEditFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws here, and the description string names the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnDelete' and method 'onDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_left, "field 'btnDelete'", Button.class);
    // Held so unbind can detach the click listener later.
    btnDeleteView = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap does not run
    // onDeleteClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnSave'", Button.class);
    target.rv_att = Utils.findRequiredViewAsType(source, R.id.rv_att, "field 'rv_att'", RecyclerView.class);
    target.rbId = Utils.findRequiredViewAsType(source, R.id.rbId, "field 'rbId'", TextView.class);
    target.proposer = Utils.findRequiredViewAsType(source, R.id.proposer, "field 'proposer'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.totalmoney = Utils.findRequiredViewAsType(source, R.id.totalmoney, "field 'totalmoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttEditFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.btnSave = null;
    target.rv_att = null;
    target.rbId = null;
    target.proposer = null;
    target.reason = null;
    target.totalmoney = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
