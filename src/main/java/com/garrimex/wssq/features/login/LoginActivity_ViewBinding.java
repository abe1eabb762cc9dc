/*
 * Butter Knife binding for the login screen. After the base binding it fills the username and
 * password fields, forwards editor actions on the password field to onLoginAction and clicks on
 * the sign-in button to onLoginClick. The two listener views are kept in fields so that unbind can
 * detach their listeners before dropping them.
 */
package com.garrimex.wssq.features.login;

import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

/**
 * Binds LoginActivity's two fields, the sign-in click and the password field's editor action. unbind clears them again.
 */
public class LoginActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private LoginActivity target;

  private View view2131755196;

  private View view2131755197;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_username = Utils.findRequiredViewAsType(source, R.id.username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.password, "field 'et_password'", EditText.class);
    // The password view is looked up a second time to attach the editor listener; the boolean that
    // onLoginAction returns decides whether the action is consumed.
    view = Utils.findRequiredView(source, R.id.password, "method 'onLoginAction'");
    view2131755196 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onLoginAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onLoginClick'");
    view2131755197 = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables itself
    // on the main thread, so a quick double tap reaches onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_password = null;

    ((TextView) view2131755196).setOnEditorActionListener(null);
    view2131755196 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;

    super.unbind();
  }
}
