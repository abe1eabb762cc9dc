/*
 * Binds the approval detail fragment's views with ButterKnife. The constructor looks up each
 * required view in the source, casts it into the matching field of the target, and attaches
 * debounced click listeners that call the target's onPassClick, onRejectClick and toMoreAtt
 * handlers. The three clickable views are also kept in this class so that unbind can detach their
 * listeners. unbind nulls every target field and then clears those listeners, so a binding can be
 * released only once.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class ApprovalDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks that the bindings are already released.
   */
  private ApprovalDetailFragment target;

  /**
   * Holds the view bound to passBtn so that unbind can remove its click listener after the
   * target's fields are nulled.
   */
  private View view2131755242;

  private View view2131755243;

  private View view2131755240;

  /**
   * Every lookup is required. If an id is missing from the layout, or a view is not the expected
   * widget type, the Utils call fails with the quoted description naming the field.
   */
  @UiThread
  public ApprovalDetailFragment_ViewBinding(final ApprovalDetailFragment target, View source) {
    this.target = target;

    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.approving_gridlayout, "field 'gridLayout'", GridLayout.class);
    target.rv_approval_info = Utils.findRequiredViewAsType(source, R.id.rv_approval_info, "field 'rv_approval_info'", RecyclerView.class);
    View view;
    // The raw view is fetched once and used twice: it is cast into passBtn and it is kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_pass, "field 'passBtn' and method 'onPassClick'");
    target.passBtn = Utils.castView(view, R.id.btn_pass, "field 'passBtn'", Button.class);
    view2131755242 = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so a quick double tap does not call onPassClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'rejectBtn' and method 'onRejectClick'");
    target.rejectBtn = Utils.castView(view, R.id.btn_reject, "field 'rejectBtn'", Button.class);
    view2131755243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectClick(p0);
      }
    });
    // btn_cancel is bound only as a field; no listener is attached to it here.
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.tv_basic_info = Utils.findRequiredViewAsType(source, R.id.approving_basic_info, "field 'tv_basic_info'", TextView.class);
    target.tv_project_info = Utils.findRequiredViewAsType(source, R.id.project_info, "field 'tv_project_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_att_more, "field 'iv_att_more' and method 'toMoreAtt'");
    target.iv_att_more = Utils.castView(view, R.id.iv_att_more, "field 'iv_att_more'", ImageView.class);
    view2131755240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMoreAtt(p0);
      }
    });
    target.iv_image1 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_image1, "field 'iv_image1'", ImageView.class);
    target.iv_image2 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_image2, "field 'iv_image2'", ImageView.class);
    target.iv_image3 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_image3, "field 'iv_image3'", ImageView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.cv_thumb1 = Utils.findRequiredViewAsType(source, R.id.cv_thumb1, "field 'cv_thumb1'", CardView.class);
    target.cv_thumb2 = Utils.findRequiredViewAsType(source, R.id.cv_thumb2, "field 'cv_thumb2'", CardView.class);
    target.cv_thumb3 = Utils.findRequiredViewAsType(source, R.id.cv_thumb3, "field 'cv_thumb3'", CardView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.txt_pay_info_detail = Utils.findRequiredViewAsType(source, R.id.txt_pay_info_detail, "field 'txt_pay_info_detail'", TextView.class);
    target.pay_info_detail = Utils.findRequiredViewAsType(source, R.id.pay_info_detail, "field 'pay_info_detail'", TextView.class);
    target.title_att = Utils.findRequiredViewAsType(source, R.id.title_att, "field 'title_att'", TextView.class);
    target.container_att = Utils.findRequiredViewAsType(source, R.id.container_att, "field 'container_att'", RelativeLayout.class);
    target.lab_detail_notice = Utils.findRequiredViewAsType(source, R.id.lab_detail_notice, "field 'lab_detail_notice'", TextView.class);
    target.txt_detail_notice = Utils.findRequiredViewAsType(source, R.id.txt_detail_notice, "field 'txt_detail_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalDetailFragment target = this.target;
    // A second unbind throws, so it cannot pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated call is caught by the check above.
    this.target = null;

    target.gridLayout = null;
    target.rv_approval_info = null;
    target.passBtn = null;
    target.rejectBtn = null;
    target.btn_cancel = null;
    target.tv_basic_info = null;
    target.tv_project_info = null;
    target.iv_att_more = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.layout_bottom = null;
    target.cv_thumb1 = null;
    target.cv_thumb2 = null;
    target.cv_thumb3 = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.txt_pay_info_detail = null;
    target.pay_info_detail = null;
    target.title_att = null;
    target.container_att = null;
    target.lab_detail_notice = null;
    target.txt_detail_notice = null;

    // The listeners capture the fragment. Detaching them from the views releases that reference,
    // and nulling the fields then drops this binding's own references.
    view2131755242.setOnClickListener(null);
    view2131755242 = null;
    view2131755243.setOnClickListener(null);
    view2131755243 = null;
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
  }
}
