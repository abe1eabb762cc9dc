/*
 * Dagger module that supplies the SignView passed to its constructor as the activity-scoped
 * SignatureContract.SignView binding for injection.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.my.SignatureContract;

import dagger.Provides;

@dagger.Module
public class SignatureModule {
    private final SignatureContract.SignView signView;

    public SignatureModule(SignatureContract.SignView signView) {
        this.signView = signView;
    }

    @ActivityScope
    @Provides
    SignatureContract.SignView provideView() {
        return this.signView;
    }
}
