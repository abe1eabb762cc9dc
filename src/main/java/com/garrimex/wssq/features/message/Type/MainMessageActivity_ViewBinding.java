/*
 * Butter Knife binding that looks up tablayout and vp_main in the given source view and assigns
 * them to the target's fields.
 */
package com.garrimex.wssq.features.message.Type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

/**
 * Binds MainMessageActivity's tab strip and pager from its inflated layout and clears them on unbind.
 */
public class MainMessageActivity_ViewBinding implements Unbinder {
  private MainMessageActivity target;

  @UiThread
  public MainMessageActivity_ViewBinding(MainMessageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so layout changes fail at
    // bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMessageActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
