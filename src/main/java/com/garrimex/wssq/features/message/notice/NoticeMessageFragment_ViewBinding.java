/*
 * Binds NoticeMessageFragment's four view fields from a root view and clears them again. The
 * constructor looks up each id in source and casts the view to the field's type. ButterKnife's
 * findRequiredViewAsType throws IllegalStateException when a view is missing, naming the field
 * from the description string. unbind sets the fields back to null, which is the case the
 * fragment's loadingLayout null checks handle.
 */
package com.garrimex.wssq.features.message.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.widget.LoadingLayout;

public class NoticeMessageFragment_ViewBinding implements Unbinder {
  private NoticeMessageFragment target;

  @UiThread
  public NoticeMessageFragment_ViewBinding(NoticeMessageFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rv'", RecyclerView.class);
    target.srl_msg = Utils.findRequiredViewAsType(source, R.id.srl_msg, "field 'srl_msg'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingLayout'", LoadingLayout.class);
    target.layoutBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'layoutBottomMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeMessageFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.srl_msg = null;
    target.loadingLayout = null;
    target.layoutBottomMenu = null;
  }
}
