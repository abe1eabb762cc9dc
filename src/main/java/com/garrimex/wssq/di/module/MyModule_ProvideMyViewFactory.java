/*
 * Supplies MyContract.MyView to Dagger through a MyModule. get() wraps provideMyView() in a null
 * check, and proxyProvideMyView skips it.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.my.MyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyModule_ProvideMyViewFactory implements Factory<MyContract.MyView> {
    private final MyModule module;

    public MyModule_ProvideMyViewFactory(MyModule module) {
        // This has an effect only with assertions enabled. Otherwise a null module surfaces in
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public MyContract.MyView get() {
        // A MyModule built with a null view causes a NullPointerException here with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideMyView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MyContract.MyView> create(MyModule module) {
        return new MyModule_ProvideMyViewFactory(module);
    }

    /** Proxies {@link MyModule#provideMyView()}. */
    public static MyContract.MyView proxyProvideMyView(MyModule instance) {
        return instance.provideMyView();
    }
}
