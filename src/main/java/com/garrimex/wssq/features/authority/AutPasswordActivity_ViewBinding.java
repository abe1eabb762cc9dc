/*
 * Resolves the activity's five bound views by id under a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root, so the layout
 * must already be set, and the superclass constructor runs before these lookups.
 */
package com.garrimex.wssq.features.authority;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

public class AutPasswordActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private AutPasswordActivity target;

  @UiThread
  public AutPasswordActivity_ViewBinding(AutPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutPasswordActivity_ViewBinding(AutPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with a message naming the field when the id is missing or the view has
    // another type.
    target.txt_aut_psd_head_text = Utils.findRequiredViewAsType(source, R.id.aut_psd_head_text, "field 'txt_aut_psd_head_text'", TextView.class);
    target.numberBoard = Utils.findRequiredViewAsType(source, R.id.numberBoard, "field 'numberBoard'", ViewGroup.class);
    target.CtrPassword = Utils.findRequiredViewAsType(source, R.id.CtrPassword, "field 'CtrPassword'", ViewGroup.class);
    target.txtNotice = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'txtNotice'", TextView.class);
    target.txtNoticeButton = Utils.findRequiredViewAsType(source, R.id.txtNoticeButton, "field 'txtNoticeButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AutPasswordActivity target = this.target;
    // Clearing target before the fields lets a second unbind be detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_aut_psd_head_text = null;
    target.numberBoard = null;
    target.CtrPassword = null;
    target.txtNotice = null;
    target.txtNoticeButton = null;

    // This class's fields are released before the superclass's.
    super.unbind();
  }
}
