/*
 * Supplies LoginContract.loginView to Dagger from a LoginModule. create or the constructor wraps
 * the module, get() calls provideLoginView() and rejects null, and proxyProvideLoginView makes the
 * call without the check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.login.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ProvideLoginViewFactory implements Factory<LoginContract.loginView> {
    private final LoginModule module;

    public LoginModule_ProvideLoginViewFactory(LoginModule module) {
        // This has an effect only with assertions enabled. Otherwise a null module fails in get()
        // instead.
        assert module != null;
        this.module = module;
    }

    @Override
    public LoginContract.loginView get() {
        // Since LoginModule returns its constructor argument, building that module with null ends
        // here in a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideLoginView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginContract.loginView> create(LoginModule module) {
        return new LoginModule_ProvideLoginViewFactory(module);
    }

    /** Proxies {@link LoginModule#provideLoginView()}. */
    public static LoginContract.loginView proxyProvideLoginView(LoginModule instance) {
        return instance.provideLoginView();
    }
}
