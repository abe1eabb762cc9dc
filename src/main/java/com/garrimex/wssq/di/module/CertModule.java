/*
 * Dagger module that binds the CertContract.ManageView passed to its constructor so it can be
 * injected elsewhere.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.cert.CertContract;

import dagger.Provides;

@dagger.Module
public class CertModule {

    private final CertContract.ManageView manageView;

    public CertModule(CertContract.ManageView manageView) {
        this.manageView = manageView;
    }

    /**
     * Each call returns the same stored reference. ActivityScope lets a component with that scope
     * cache the binding.
     */
    @ActivityScope
    @Provides
    CertContract.ManageView provideManageView() {
        return manageView;
    }
}
