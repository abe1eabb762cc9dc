/*
 * Looks up the optional loading view in an activity's view tree and stores it in the activity's
 * loadingLayout field. Calling unbind releases that reference again, and unbind may run only once
 * for each binding.
 */
package com.garrimex.wssq.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.widget.LoadingLayout;

/**
 * 可加载布局View绑定
 */

public class AbstractActivity_ViewBinding implements Unbinder {
  private AbstractActivity target;

  @UiThread
  public AbstractActivity_ViewBinding(AbstractActivity target) {
    // Searches from the window's decor view, so the loading view is found wherever the layout
    // places it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractActivity_ViewBinding(AbstractActivity target, View source) {
    this.target = target;

    // This is an optional lookup, so a layout without R.id.loading_view leaves loadingLayout null
    // instead of failing.
    target.loadingLayout = Utils.findOptionalViewAsType(source, R.id.loading_view, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
  }
}
