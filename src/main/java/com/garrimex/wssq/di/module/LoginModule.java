/*
 * Dagger module that holds a LoginContract.loginView from its constructor and binds it under
 * ActivityScope.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.login.LoginContract;

import dagger.Provides;

@dagger.Module
public class LoginModule {

    private final LoginContract.loginView loginView;

    public LoginModule(LoginContract.loginView loginView) {
        this.loginView = loginView;
    }

    /**
     * This returns the constructor argument as-is. A null argument is only caught when the
     * factory's get() runs.
     */
    @ActivityScope
    @Provides
    LoginContract.loginView provideLoginView() {
        return loginView;
    }
}
