/*
 * Builds NetworkHelper instances for Dagger by pulling one object from each of seven API providers
 * and handing them to ApplicationModule.provideNetworkHelper. The constructor only stores the
 * module and the providers, and nothing is fetched until get runs. Each call to get asks every
 * provider again, so whether the same API objects come back depends on those providers. create is
 * a static shorthand for the constructor, and the proxy method skips the providers and passes
 * ready API objects straight to the module.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.api.IAuditApi;
import com.garrimex.wssq.data.network.api.IConfigApi;
import com.garrimex.wssq.data.network.api.IDownloadApi;
import com.garrimex.wssq.data.network.api.IReimburseApi;
import com.garrimex.wssq.data.network.api.IUploadApi;
import com.garrimex.wssq.data.network.api.IUserApi;
import com.garrimex.wssq.data.network.api.IbpsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNetworkHelperFactory
    implements Factory<NetworkHelper> {
  /**
   * The module whose provideNetworkHelper does the construction; this factory keeps no cached
   * result of its own.
   */
  private final ApplicationModule module;

  private final Provider<IAuditApi> auditApiProvider;

  private final Provider<IReimburseApi> reimburseApiProvider;

  private final Provider<IUserApi> userApiProvider;

  private final Provider<IDownloadApi> downloadApiProvider;

  private final Provider<IUploadApi> uploadApiProvider;

  private final Provider<IbpsApi> ibpsApiProvider;

  private final Provider<IConfigApi> iConfigApiProvider;

  public ApplicationModule_ProvideNetworkHelperFactory(
      ApplicationModule module,
      Provider<IAuditApi> auditApiProvider,
      Provider<IReimburseApi> reimburseApiProvider,
      Provider<IUserApi> userApiProvider,
      Provider<IDownloadApi> downloadApiProvider,
      Provider<IUploadApi> uploadApiProvider,
      Provider<IbpsApi> ibpsApiProvider,
      Provider<IConfigApi> iConfigApiProvider) {
    // Each argument is checked for null only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert auditApiProvider != null;
    this.auditApiProvider = auditApiProvider;
    assert reimburseApiProvider != null;
    this.reimburseApiProvider = reimburseApiProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert downloadApiProvider != null;
    this.downloadApiProvider = downloadApiProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert ibpsApiProvider != null;
    this.ibpsApiProvider = ibpsApiProvider;
    assert iConfigApiProvider != null;
    this.iConfigApiProvider = iConfigApiProvider;
  }

  @Override
  public NetworkHelper get() {
    // The arguments follow the module method's parameter order: audit, reimburse, user, download,
    // upload, ibps, config. The module then reorders them for NetworkHelper's constructor, and a
    // null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideNetworkHelper(
            auditApiProvider.get(),
            reimburseApiProvider.get(),
            userApiProvider.get(),
            downloadApiProvider.get(),
            uploadApiProvider.get(),
            ibpsApiProvider.get(),
            iConfigApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkHelper> create(
      ApplicationModule module,
      Provider<IAuditApi> auditApiProvider,
      Provider<IReimburseApi> reimburseApiProvider,
      Provider<IUserApi> userApiProvider,
      Provider<IDownloadApi> downloadApiProvider,
      Provider<IUploadApi> uploadApiProvider,
      Provider<IbpsApi> ibpsApiProvider,
      Provider<IConfigApi> iConfigApiProvider) {
    // Each provider has a different generic type, so swapping two of them here or in the
    // constructor call would fail to compile rather than wire the wrong API.
    return new ApplicationModule_ProvideNetworkHelperFactory(
        module,
        auditApiProvider,
        reimburseApiProvider,
        userApiProvider,
        downloadApiProvider,
        uploadApiProvider,
        ibpsApiProvider,
        iConfigApiProvider);
  }

  /** Proxies {@link ApplicationModule#provideNetworkHelper(IAuditApi, IReimburseApi, IUserApi, IDownloadApi, IUploadApi, IbpsApi, IConfigApi)}. */
  public static NetworkHelper proxyProvideNetworkHelper(
      ApplicationModule instance,
      IAuditApi auditApi,
      IReimburseApi reimburseApi,
      IUserApi userApi,
      IDownloadApi downloadApi,
      IUploadApi uploadApi,
      IbpsApi ibpsApi,
      IConfigApi configApi) {
    // Unlike get, this path applies no null check to the returned helper.
    return instance.provideNetworkHelper(
        auditApi, reimburseApi, userApi, downloadApi, uploadApi, ibpsApi, configApi);
  }
}
