/*
 * Builds and holds the app-wide object graph. The Builder collects the two modules, the
 * constructor wires one Provider per binding in initialize, and the getters and inject read from
 * those providers. All providers except dbOpenHelperProvider are wrapped in DoubleCheck, so each
 * object is created on its first get and the same instance is returned afterwards for this
 * component's lifetime. Network services flow from one Retrofit.Builder and one
 * OkHttpClient.Builder through three clients and seven Retrofit instances into a single
 * NetworkHelper. An ApplicationModule must be supplied before build(), and each build() yields a
 * separate set of singletons.
 */
package com.garrimex.wssq.di.component;

import android.content.Context;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.AomsApplication_MembersInjector;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.DbHelper;
import com.garrimex.wssq.data.local.DbHelper_Factory;
import com.garrimex.wssq.data.local.DbOpenHelper;
import com.garrimex.wssq.data.local.DbOpenHelper_Factory;
import com.garrimex.wssq.data.local.PreferencesHelper;
import com.garrimex.wssq.data.local.PreferencesHelper_Factory;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.api.IAuditApi;
import com.garrimex.wssq.data.network.api.IConfigApi;
import com.garrimex.wssq.data.network.api.IDownloadApi;
import com.garrimex.wssq.data.network.api.IReimburseApi;
import com.garrimex.wssq.data.network.api.IUploadApi;
import com.garrimex.wssq.data.network.api.IUserApi;
import com.garrimex.wssq.data.network.api.IbpsApi;
import com.garrimex.wssq.di.module.ApplicationModule;
import com.garrimex.wssq.di.module.ApplicationModule_ProvideAppContextFactory;
import com.garrimex.wssq.di.module.ApplicationModule_ProvideDbHelperFactory;
import com.garrimex.wssq.di.module.ApplicationModule_ProvideNetworkHelperFactory;
import com.garrimex.wssq.di.module.ApplicationModule_ProvidePreferencesHelperFactory;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.di.module.NetworkModule_ProvideAuditRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideAuditServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideClientFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideDownloadClientFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideDownloadRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideDownloadServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideIConfigRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideIConfigServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideIbpsRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideIbpsServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideOkHttpBuilderFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideReimburseRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideReimburseServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideRetrofitBuilderFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideUploadClientFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideUploadRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideUploadServiceFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideUserRetrofitFactory;
import com.garrimex.wssq.di.module.NetworkModule_ProvideUserServiceFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * These four providers back the getters and return the base types that dependent components
     * see. dbHelperProvider and preferencesHelperProvider hold the concrete classes that go into
     * AomsApplication's fields.
     */
    private Provider<BaseDbHelper> provideDbHelperProvider;

    private Provider<NetworkHelper> provideNetworkHelperProvider;

    private Provider<BasePreferencesHelper> providePreferencesHelperProvider;

    private Provider<DbHelper> dbHelperProvider;

    private Provider<PreferencesHelper> preferencesHelperProvider;

    /**
     * Writes DbHelper, NetworkHelper and PreferencesHelper into an AomsApplication; it is read
     * only by inject.
     */
    private MembersInjector<AomsApplication> aomsApplicationMembersInjector;

    private Provider<Context> provideAppContextProvider;

    /**
     * Not wrapped in DoubleCheck, so each get builds a new DbOpenHelper. It is passed only to
     * DbHelper_Factory, whose result is cached.
     */
    private Provider<DbOpenHelper> dbOpenHelperProvider;

    private Provider<IAuditApi> provideAuditServiceProvider;

    /**
     * Each API has its own Retrofit instance, but all seven are built from the same cached
     * Retrofit.Builder instance.
     */
    private Provider<Retrofit> provideAuditRetrofitProvider;

    private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

    /**
     * Default client for the audit, reimburse, user, ibps and config APIs; download and upload
     * each get their own client.
     */
    private Provider<OkHttpClient> provideClientProvider;

    private Provider<OkHttpClient.Builder> provideOkHttpBuilderProvider;

    private Provider<IReimburseApi> provideReimburseServiceProvider;

    private Provider<Retrofit> provideReimburseRetrofitProvider;

    private Provider<IUserApi> provideUserServiceProvider;

    private Provider<Retrofit> provideUserRetrofitProvider;

    private Provider<IDownloadApi> provideDownloadServiceProvider;

    private Provider<Retrofit> provideDownloadRetrofitProvider;

    private Provider<OkHttpClient> provideDownloadClientProvider;

    private Provider<IUploadApi> provideUploadServiceProvider;

    private Provider<Retrofit> provideUploadRetrofitProvider;

    private Provider<OkHttpClient> provideUploadClientProvider;

    private Provider<IbpsApi> provideIbpsServiceProvider;

    private Provider<Retrofit> provideIbpsRetrofitProvider;

    private Provider<IConfigApi> provideIConfigServiceProvider;

    private Provider<Retrofit> provideIConfigRetrofitProvider;

    /**
     * Private, so instances come only from Builder.build(). The assert runs only when the VM has
     * assertions enabled; otherwise a null builder would fail inside initialize.
     */
    private DaggerApplicationComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Call applicationModule(...), and optionally networkModule(...), on the returned Builder
     * before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // The cached app Context is shared by DbOpenHelper and PreferencesHelper.
        this.provideAppContextProvider =
                DoubleCheck.provider(ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule));

        // A no-op members injector means DbOpenHelper receives its dependencies only through its
        // constructor, with no field injection afterwards.
        this.dbOpenHelperProvider =
                DbOpenHelper_Factory.create(
                        MembersInjectors.<DbOpenHelper>noOp(), provideAppContextProvider);

        // Because DbHelper is cached, the DbOpenHelper built for it is created once per component.
        this.dbHelperProvider =
                DoubleCheck.provider(DbHelper_Factory.create(dbOpenHelperProvider));

        // One Retrofit.Builder instance and one OkHttpClient.Builder instance are handed to every
        // Retrofit and client factory below, so any state one factory sets on them is seen by the
        // others.
        this.provideRetrofitBuilderProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideRetrofitBuilderFactory.create(builder.networkModule));

        this.provideOkHttpBuilderProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideOkHttpBuilderFactory.create(builder.networkModule));

        // The default client is built from the shared OkHttpClient.Builder and serves five of the
        // seven APIs.
        this.provideClientProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideClientFactory.create(
                                builder.networkModule, provideOkHttpBuilderProvider));

        // Each API follows the same two steps, both cached. First, a Retrofit is built from the
        // shared builder plus a client; then the service interface is created from that Retrofit.
        this.provideAuditRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideAuditRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideClientProvider));

        this.provideAuditServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideAuditServiceFactory.create(
                                builder.networkModule, provideAuditRetrofitProvider));

        this.provideReimburseRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideReimburseRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideClientProvider));

        this.provideReimburseServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideReimburseServiceFactory.create(
                                builder.networkModule, provideReimburseRetrofitProvider));

        this.provideUserRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideUserRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideClientProvider));

        this.provideUserServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideUserServiceFactory.create(
                                builder.networkModule, provideUserRetrofitProvider));

        // It is given the same cached OkHttpClient.Builder instance as the default and upload
        // clients.
        this.provideDownloadClientProvider =   // 下载使用另外一个 client
                DoubleCheck.provider(
                        NetworkModule_ProvideDownloadClientFactory.create(
                                builder.networkModule, provideOkHttpBuilderProvider));

        // The download Retrofit pairs the shared Retrofit.Builder with the download client instead
        // of the default client.
        this.provideDownloadRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideDownloadRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideDownloadClientProvider));

        this.provideDownloadServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideDownloadServiceFactory.create(
                                builder.networkModule, provideDownloadRetrofitProvider));

        this.provideUploadClientProvider =   // 上传使用另外一个 client
                DoubleCheck.provider(
                        NetworkModule_ProvideUploadClientFactory.create(
                                builder.networkModule, provideOkHttpBuilderProvider));

        // The upload Retrofit pairs the shared Retrofit.Builder with the upload client, so upload
        // calls never go through the default client.
        this.provideUploadRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideUploadRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideUploadClientProvider));

        this.provideUploadServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideUploadServiceFactory.create(
                                builder.networkModule, provideUploadRetrofitProvider));

        this.provideIbpsRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideIbpsRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideClientProvider));

        this.provideIbpsServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideIbpsServiceFactory.create(
                                builder.networkModule, provideIbpsRetrofitProvider));

        this.provideIConfigRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideIConfigRetrofitFactory.create(
                                builder.networkModule, provideRetrofitBuilderProvider, provideClientProvider));

        this.provideIConfigServiceProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideIConfigServiceFactory.create(
                                builder.networkModule, provideIConfigRetrofitProvider));

        // NetworkHelper takes providers for all seven services and must be assigned after them,
        // since each argument is captured when create runs. Its first get makes the factory obtain
        // each service, which in turn builds that service's Retrofit, client and the shared
        // builders on demand.
        this.provideNetworkHelperProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideNetworkHelperFactory.create(
                                builder.applicationModule,
                                provideAuditServiceProvider,
                                provideReimburseServiceProvider,
                                provideUserServiceProvider,
                                provideDownloadServiceProvider,
                                provideUploadServiceProvider,
                                provideIbpsServiceProvider,
                                provideIConfigServiceProvider));

        // The concrete PreferencesHelper is cached and built from the shared app Context.
        this.preferencesHelperProvider =
                DoubleCheck.provider(PreferencesHelper_Factory.create(provideAppContextProvider));

        // The application receives the concrete DbHelper and PreferencesHelper singletons
        // directly. The base-type providers below reach those same concrete providers through
        // ApplicationModule.
        this.aomsApplicationMembersInjector =
                AomsApplication_MembersInjector.create(
                        dbHelperProvider, provideNetworkHelperProvider, preferencesHelperProvider);

        // Backs getDbHelper: ApplicationModule turns the cached DbHelper provider into the
        // BaseDbHelper binding, and that result is cached again.
        this.provideDbHelperProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideDbHelperFactory.create(
                                builder.applicationModule, dbHelperProvider));

        this.providePreferencesHelperProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvidePreferencesHelperFactory.create(
                                builder.applicationModule, preferencesHelperProvider));
    }

    @Override
    public void inject(AomsApplication application) {
        aomsApplicationMembersInjector.injectMembers(application);
    }

    @Override
    public Context getContext() {
        // Each getter returns the cached instance and creates it on the first call. Dependent
        // components reach the shared graph through these getters.
        return provideAppContextProvider.get();
    }

    @Override
    public BaseDbHelper getDbHelper() {
        return provideDbHelperProvider.get();
    }

    @Override
    public NetworkHelper getNetworkHelper() {
        return provideNetworkHelperProvider.get();
    }

    @Override
    public BasePreferencesHelper getPreferencesHelper() {
        return providePreferencesHelperProvider.get();
    }

    /**
     * Collects the modules for a component. build() may be called more than once; each call gives
     * an independent graph with its own singletons, built from the same module objects.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private NetworkModule networkModule;

        private Builder() {}

        public ApplicationComponent build() {
            // ApplicationModule has no default. For example, builder().build() with nothing set
            // throws IllegalStateException.
            if (applicationModule == null) {
                throw new IllegalStateException(
                        ApplicationModule.class.getCanonicalName() + " must be set");
            }
            // When none was set, NetworkModule falls back to a no-argument instance, so supplying
            // it is optional.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerApplicationComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // Null is rejected immediately with a NullPointerException, not later at build time.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
