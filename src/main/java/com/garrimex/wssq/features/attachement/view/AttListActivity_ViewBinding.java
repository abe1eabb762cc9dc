/*
 * Attaches AttListActivity's rv field to the rv_att RecyclerView, on top of the bindings
 * AbstractActivity_ViewBinding makes, and clears it again on unbind.
 */
package com.garrimex.wssq.features.attachement.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

public class AttListActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private AttListActivity target;

  @UiThread
  public AttListActivity_ViewBinding(AttListActivity target) {
    // This form binds against the window's decor view, so the activity's content view must already
    // be set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttListActivity_ViewBinding(AttListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_att, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AttListActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
