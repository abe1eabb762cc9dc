/*
 * Builds a DbHelper on each get call from the DbOpenHelper that its stored provider supplies.
 * create is the static way to make the factory, and a null provider trips the constructor assert.
 */
package com.garrimex.wssq.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbHelper_Factory implements Factory<DbHelper> {
  private final Provider<DbOpenHelper> openHelperProvider;

  public DbHelper_Factory(Provider<DbOpenHelper> openHelperProvider) {
    assert openHelperProvider != null;
    this.openHelperProvider = openHelperProvider;
  }

  @Override
  public DbHelper get() {
    return new DbHelper(openHelperProvider.get());
  }

  public static Factory<DbHelper> create(Provider<DbOpenHelper> openHelperProvider) {
    return new DbHelper_Factory(openHelperProvider);
  }
}
