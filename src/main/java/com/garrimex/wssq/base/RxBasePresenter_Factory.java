/*
 * Creates a new RxBasePresenter for view type V on every get call, passing it a NetworkHelper from
 * the stored provider. Nothing is cached, so two calls give two presenters. create is the static
 * way to build the factory.
 */
package com.garrimex.wssq.base;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxBasePresenter_Factory<V extends BaseView>
    implements Factory<RxBasePresenter<V>> {
  private final Provider<NetworkHelper> networkHelperProvider;

  public RxBasePresenter_Factory(Provider<NetworkHelper> networkHelperProvider) {
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public RxBasePresenter<V> get() {
    return new RxBasePresenter<V>(networkHelperProvider.get());
  }

  public static <V extends BaseView> Factory<RxBasePresenter<V>> create(
      Provider<NetworkHelper> networkHelperProvider) {
    return new RxBasePresenter_Factory<V>(networkHelperProvider);
  }
}
