/*
 * Connects an ApprovalPdfFragment to its inflated layout and later undoes that connection. The
 * constructor looks up each view by id inside the source view, casts it and writes it into the
 * fragment's fields. The pass, reject and more-attachments views also get click listeners that
 * call the fragment's handlers. unbind must be called once, after construction, to clear those
 * fields and listeners.
 */
package com.garrimex.wssq.features.approval.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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

public class ApprovalPdfFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; unbind sets it to null, which also marks the binding
     * as cleared.
     */
    private ApprovalPdfFragment target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View passBtnView;
    private View rejectBtnView;
    private View attMoreView;

    /**
     * Runs on the main thread because it touches views. If a required view is missing from source,
     * the lookup throws, and the quoted description names the field and method in that message.
     */
    @UiThread
    public ApprovalPdfFragment_ViewBinding(final ApprovalPdfFragment target, View source) {
        this.target = target;

        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.approving_gridlayout, "field 'gridLayout'",
                GridLayout.class);
        // Looked up once as a plain View so the same reference can be cast into passBtn, stored
        // for unbind and given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_pass, "field 'passBtn' and method 'onPassClick'");
        target.passBtn = Utils.castView(view, R.id.btn_pass, "field 'passBtn'", Button.class);
        passBtnView = view;
        // Clicks that arrive before the debouncing listener re-enables itself on the main thread
        // are dropped, so a fast double tap reaches onPassClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPassClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reject, "field 'rejectBtn' and method 'onRejectClick'");
        target.rejectBtn = Utils.castView(view, R.id.btn_reject, "field 'rejectBtn'", Button.class);
        rejectBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRejectClick(v);
            }
        });
        // btn_cancel is only bound as a field; no listener is attached to it here.
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
        view = Utils.findRequiredView(source, R.id.iv_att_more, "field 'iv_att_more' and method 'toMoreAtt'");
        target.iv_att_more = Utils.castView(view, R.id.iv_att_more, "field 'iv_att_more'", ImageView.class);
        attMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toMoreAtt(v);
            }
        });
        // The remaining views need no handlers, so the one-step find-and-cast lookup is used.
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
        target.title_att = Utils.findRequiredViewAsType(source, R.id.title_att, "field 'title_att'", TextView.class);
        target.container_att = Utils.findRequiredViewAsType(source, R.id.container_att, "field 'container_att'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalPdfFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeat call hit the check above.
        this.target = null;

        // Dropping the view references lets the views be collected while the fragment instance
        // lives on.
        target.gridLayout = null;
        target.passBtn = null;
        target.rejectBtn = null;
        target.btn_cancel= null;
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
        target.title_att = null;
        target.container_att = null;

        // Each listener captures the fragment, so the listeners are removed to keep the views from
        // holding it.
        passBtnView.setOnClickListener(null);
        passBtnView = null;
        rejectBtnView.setOnClickListener(null);
        rejectBtnView = null;
        attMoreView.setOnClickListener(null);
        attMoreView = null;
    }
}
