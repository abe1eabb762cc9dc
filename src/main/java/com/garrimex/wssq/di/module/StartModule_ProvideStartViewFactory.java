/*
 * Hands the StartView from a StartModule to Dagger: create wraps the module, get calls
 * provideStartView on every request and throws if it returns null, and proxyProvideStartView calls
 * the same method without that check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.welcome.StartContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartModule_ProvideStartViewFactory implements Factory<StartContract.StartView> {
    private final StartModule module;

    public StartModule_ProvideStartViewFactory(StartModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public StartContract.StartView get() {
        // The module always returns its constructor argument, so this throws only when the module
        // was built with a null view.
        return Preconditions.checkNotNull(this.module.provideStartView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StartContract.StartView> create(StartModule module) {
        return new StartModule_ProvideStartViewFactory(module);
    }

    public static StartContract.StartView proxyProvideStartView(StartModule instance) {
        return instance.provideStartView();
    }
}
