/*
 * Creates MessagePresenter instances for injection. Each call to get builds a new presenter from
 * the current values of the network helper and database helper providers. It then runs the
 * presenter's members injector on that presenter and returns it. create is a static shortcut to
 * the constructor.
 */
package com.garrimex.wssq.features.message;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; without them a null provider is
    // stored and fails later inside get.
    assert messagePresenterMembersInjector != null;
    this.messagePresenterMembersInjector = messagePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MessagePresenter get() {
    // The constructor runs first with the provided helpers, and member injection is applied to the
    // finished instance before it is returned.
    return MembersInjectors.injectMembers(
        messagePresenterMembersInjector,
        new MessagePresenter(networkHelperProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new MessagePresenter_Factory(
        messagePresenterMembersInjector, networkHelperProvider, dbHelperProvider);
  }
}
