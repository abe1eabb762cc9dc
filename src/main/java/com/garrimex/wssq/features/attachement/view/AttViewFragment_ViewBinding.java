/*
 * Binds AttViewFragment's four buttons, grid, header text views and mode containers from a view
 * tree, and sends the button clicks to the fragment's click methods. Every lookup is required, so
 * a layout that lacks one of these ids fails in the constructor. The four clickable views are kept
 * in fields so that unbind can detach their listeners after it nulls the fragment's view fields.
 * unbind may run only once.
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

public class AttViewFragment_ViewBinding implements Unbinder {
  private AttViewFragment target;

  private View view2131755265;

  private View view2131755266;

  private View view2131755267;

  private View view2131755264;

  @UiThread
  public AttViewFragment_ViewBinding(final AttViewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnAlbum' and method 'onGalleryClick'");
    target.btnAlbum = Utils.castView(view, R.id.btn_left, "field 'btnAlbum'", Button.class);
    view2131755265 = view;
    // Clicks go through a debouncing listener, which drops repeated taps that arrive in quick
    // succession before it calls the fragment's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "field 'btnCamera' and method 'onCameraClick'");
    target.btnCamera = Utils.castView(view, R.id.btn_middle, "field 'btnCamera'", Button.class);
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnEdit' and method 'EditClick'");
    target.btnEdit = Utils.castView(view, R.id.btn_right, "field 'btnEdit'", Button.class);
    view2131755267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EditClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_middle, "field 'btnDelete' and method 'DeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_one_middle, "field 'btnDelete'", Button.class);
    view2131755264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DeleteClick(p0);
      }
    });
    // These fields are only looked up and cast, with no click handlers; include_view and
    // include_edit stay plain View objects.
    target.rv_att = Utils.findRequiredViewAsType(source, R.id.rv_att, "field 'rv_att'", RecyclerView.class);
    target.rbId = Utils.findRequiredViewAsType(source, R.id.rbId, "field 'rbId'", TextView.class);
    target.proposer = Utils.findRequiredViewAsType(source, R.id.proposer, "field 'proposer'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.totalmoney = Utils.findRequiredViewAsType(source, R.id.totalmoney, "field 'totalmoney'", TextView.class);
    target.include_view = Utils.findRequiredView(source, R.id.include_view, "field 'include_view'");
    target.include_edit = Utils.findRequiredView(source, R.id.include_edit, "field 'include_edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AttViewFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAlbum = null;
    target.btnCamera = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.rv_att = null;
    target.rbId = null;
    target.proposer = null;
    target.reason = null;
    target.totalmoney = null;
    target.include_view = null;
    target.include_edit = null;

    // Each listener holds the fragment it calls, so detaching it from the stored view keeps the
    // fragment from staying reachable through that view.
    view2131755265.setOnClickListener(null);
    view2131755265 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;
    view2131755267.setOnClickListener(null);
    view2131755267 = null;
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
  }
}
