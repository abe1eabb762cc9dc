/*
 * Butter Knife binding for ApprovalSignHolder: the constructor looks up the holder's three text
 * views, failing if any is missing, and the signature image view, which may be absent and then
 * stays null. unbind clears all four fields and drops the target, so a second unbind throws.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class ApprovalSignAdapter$ApprovalSignHolder_ViewBinding implements Unbinder {
    private ApprovalSignAdapter.ApprovalSignHolder target;

    @UiThread
    public ApprovalSignAdapter$ApprovalSignHolder_ViewBinding(ApprovalSignAdapter.ApprovalSignHolder target, View source) {
        this.target = target;

        target.tv_function_name = Utils.findRequiredViewAsType(source, R.id.tv_function_name, "field 'tv_function_name'", TextView.class);
        target.tv_audit_time = Utils.findRequiredViewAsType(source, R.id.tv_audit_time, "field 'tv_audit_time'", TextView.class);
        target.tv_opinion = Utils.findRequiredViewAsType(source, R.id.tv_opinion, "field 'tv_opinion'", TextView.class);
        // The optional lookup matches the @Nullable field, so a layout without this id leaves the
        // field null instead of failing.
        target.iv_qianzhang = Utils.findOptionalViewAsType(source, R.id.iv_qianzhang, "field 'iv_qianzhang'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        ApprovalSignAdapter.ApprovalSignHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_function_name = null;
        target.tv_audit_time = null;
        target.tv_opinion = null;
        target.iv_qianzhang = null;
    }
}
