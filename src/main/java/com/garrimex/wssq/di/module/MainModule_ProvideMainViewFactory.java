/*
 * Provides MainContract.MainView to Dagger by calling provideMainView() on a held MainModule.
 * get() checks for null, and the static proxy does not.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.main.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainViewFactory implements Factory<MainContract.MainView> {
    private final MainModule module;

    public MainModule_ProvideMainViewFactory(MainModule module) {
        // This is effective only with assertions enabled, so a null module is otherwise stored.
        assert module != null;
        this.module = module;
    }

    @Override
    public MainContract.MainView get() {
        // If the module's mainView is null, this throws a NullPointerException with this message
        // instead of returning null.
        return Preconditions.checkNotNull(
                module.provideMainView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainContract.MainView> create(MainModule module) {
        return new MainModule_ProvideMainViewFactory(module);
    }

    /** Proxies {@link MainModule#provideMainView()}. */
    public static MainContract.MainView proxyProvideMainView(MainModule instance) {
        return instance.provideMainView();
    }
}
