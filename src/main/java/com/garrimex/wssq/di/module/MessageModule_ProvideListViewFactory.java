/*
 * Dagger Factory that obtains MessageContract.ListView from a MessageModule. get() rejects null,
 * and proxyProvideListView calls provideListView() with no check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.message.MessageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageModule_ProvideListViewFactory implements Factory<MessageContract.ListView> {
  private final MessageModule module;

  public MessageModule_ProvideListViewFactory(MessageModule module) {
    // The assert runs only with assertions enabled, so the constructor alone does not stop a null
    // module.
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageContract.ListView get() {
    // A null listView stored in the module makes this throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageContract.ListView> create(MessageModule module) {
    return new MessageModule_ProvideListViewFactory(module);
  }

  /** Proxies {@link MessageModule#provideListView()}. */
  public static MessageContract.ListView proxyProvideListView(MessageModule instance) {
    return instance.provideListView();
  }
}
