/*
 * Wraps ApplicationModule.provideDbHelper as a Dagger Factory. Each get asks the DbHelper provider
 * for an instance, passes it through the module and returns it as a BaseDbHelper. The static proxy
 * calls the same module method directly, without a provider.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDbHelperFactory implements Factory<BaseDbHelper> {
  private final ApplicationModule module;

  private final Provider<DbHelper> dbHelperProvider;

  public ApplicationModule_ProvideDbHelperFactory(ApplicationModule module,
      Provider<DbHelper> dbHelperProvider) {
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public BaseDbHelper get() {
    // If the module method returns null, this throws a NullPointerException with this message, so
    // the null never reaches injected code.
    return Preconditions.checkNotNull(
        module.provideDbHelper(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseDbHelper> create(ApplicationModule module,
      Provider<DbHelper> dbHelperProvider) {
    return new ApplicationModule_ProvideDbHelperFactory(module, dbHelperProvider);
  }

  /** Proxies {@link ApplicationModule#provideDbHelper(DbHelper)}. */
  public static BaseDbHelper proxyProvideDbHelper(ApplicationModule instance, DbHelper dbHelper) {
    return instance.provideDbHelper(dbHelper);
  }
}
