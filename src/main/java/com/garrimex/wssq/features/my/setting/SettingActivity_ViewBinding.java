/*
 * Wires SettingActivity's views: it looks up the required logout button and the rl4 row in the
 * source view, stores the button in btn_logout, and sends debounced clicks to logOut and
 * ResetAutPassword. unbind reverses this and can run only once per binding.
 */
package com.garrimex.wssq.features.my.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

public class SettingActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private SettingActivity target;

  private View view2131755576;

  private View view2131755531;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no explicit source view, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain this view.
    view = Utils.findRequiredView(source, R.id.button, "field 'btn_logout' and method 'logOut'");
    target.btn_logout = Utils.castView(view, R.id.button, "field 'btn_logout'", Button.class);
    view2131755576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "method 'ResetAutPassword'");
    view2131755531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetAutPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_logout = null;

    view2131755576.setOnClickListener(null);
    view2131755576 = null;
    view2131755531.setOnClickListener(null);
    view2131755531 = null;

    super.unbind();
  }
}
