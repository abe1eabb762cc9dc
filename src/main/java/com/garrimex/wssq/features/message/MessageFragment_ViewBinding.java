/*
 * Butter Knife binding built from the fragment and the view it inflated; there is no
 * single-argument constructor, because a fragment has no window of its own to search.
 */
package com.garrimex.wssq.features.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.widget.LoadingLayout;

/**
 * Binds MessageFragment's three views from its inflated layout and clears them on unbind.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so a layout without
    // rv_msg, srl_msg or loading_view fails at bind time.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rv'", RecyclerView.class);
    target.srl_msg = Utils.findRequiredViewAsType(source, R.id.srl_msg, "field 'srl_msg'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.srl_msg = null;
    target.loadingLayout = null;
  }
}
