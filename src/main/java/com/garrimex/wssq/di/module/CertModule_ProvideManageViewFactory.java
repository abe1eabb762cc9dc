/*
 * Dagger Factory for CertContract.ManageView that reads the view from a CertModule. get() rejects
 * a null result, and proxyProvideManageView offers the same call without that check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.cert.CertContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CertModule_ProvideManageViewFactory implements Factory<CertContract.ManageView> {
    private final CertModule module;

    public CertModule_ProvideManageViewFactory(CertModule module) {
        // This is checked only with assertions on. A null module otherwise shows up as a
        // NullPointerException on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public CertContract.ManageView get() {
        // CertModule returns the view given to its constructor, so a module built with a null view
        // fails here with this message.
        return Preconditions.checkNotNull(
                module.provideManageView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CertContract.ManageView> create(CertModule module) {
        return new CertModule_ProvideManageViewFactory(module);
    }

    /** Proxies {@link CertModule#provideManageView()}. */
    public static CertContract.ManageView proxyProvideManageView(CertModule instance) {
        return instance.provideManageView();
    }
}
