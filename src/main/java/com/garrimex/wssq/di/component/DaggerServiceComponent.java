/*
 * Wires NotificationService, MsgJobService and WqHmsMessageService to helpers held by an
 * ApplicationComponent. A caller gets a Builder, sets a non-null ApplicationComponent and calls
 * build. The constructor then runs initialize once, which wraps that component in three Provider
 * adapters and hands them to one members injector per service. Each inject method delegates to its
 * injector, so field values are read from the ApplicationComponent through the adapters at
 * injection time.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.service.MsgJobService;
import com.garrimex.wssq.service.MsgJobService_MembersInjector;
import com.garrimex.wssq.service.NotificationService;
import com.garrimex.wssq.service.NotificationService_MembersInjector;
import com.garrimex.wssq.service.hw.WqHmsMessageService;
import com.garrimex.wssq.service.hw.WqHmsMessageService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerServiceComponent implements ServiceComponent {
    /**
     * Fills a NotificationService with all three helpers: network, database and preferences.
     */
    private MembersInjector<NotificationService> notificationServiceMembersInjector;

    /**
     * Shared by all three injectors, while the database and preferences providers feed only the
     * notification injector.
     */
    private Provider<NetworkHelper> getNetworkHelperProvider;

    private Provider<BaseDbHelper> getDbHelperProvider;

    private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

    private MembersInjector<MsgJobService> msgJobServiceMembersInjector;
    private MembersInjector<WqHmsMessageService> wqHmsMessageServiceMembersInjector;

    private DaggerServiceComponent(Builder builder) {
        // Checked only when JVM assertions are enabled, and build has already rejected a missing
        // ApplicationComponent before this point.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The providers must be assigned before the injectors are created, because each create call
     * receives the provider fields as they stand at that moment. Reordering these steps would pass
     * nulls.
     */
    private void initialize(final Builder builder) {
        getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);
        getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);
        getPreferencesHelperProvider = new PreferencesHelperProvider(builder.applicationComponent);
        notificationServiceMembersInjector = NotificationService_MembersInjector.create(
                getNetworkHelperProvider, getDbHelperProvider, getPreferencesHelperProvider);
        // MsgJobService and WqHmsMessageService receive only the network helper.
        msgJobServiceMembersInjector =
                MsgJobService_MembersInjector.create(getNetworkHelperProvider);
        wqHmsMessageServiceMembersInjector =
                WqHmsMessageService_MembersInjector.create(getNetworkHelperProvider);
    }

    @Override
    public void inject(NotificationService notificationService) {
        notificationServiceMembersInjector.injectMembers(notificationService);
    }

    @Override
    public void inject(MsgJobService msgJobService) {
        msgJobServiceMembersInjector.injectMembers(msgJobService);
    }

    @Override
    public void inject(WqHmsMessageService wqHmsMessageService) {
        wqHmsMessageServiceMembersInjector.injectMembers(wqHmsMessageService);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming ApplicationComponent if applicationComponent was
         * never set, so no component exists without its dependency.
         */
        public ServiceComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() +
                        " must be set");
            }
            return new DaggerServiceComponent(this);
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // checkNotNull throws on null, so the field is either unset or non-null. Calling this
            // again replaces the earlier value.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    /**
     * Adapts ApplicationComponent.getNetworkHelper to Provider. It keeps no instance, so each
     * get() asks the component again.
     */
    private static class NetworkHelperProvider implements Provider<NetworkHelper> {
        private final ApplicationComponent applicationComponent;

        NetworkHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public NetworkHelper get() {
            // A null from the getter throws NullPointerException with this message, which fails
            // injection instead of leaving a null field.
            return Preconditions.checkNotNull(applicationComponent.getNetworkHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as NetworkHelperProvider, forwarding to getDbHelper with the same null
     * rejection.
     */
    private static class DbHelperProvider implements Provider<BaseDbHelper> {
        private final ApplicationComponent applicationComponent;

        DbHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public BaseDbHelper get() {
            return Preconditions.checkNotNull(applicationComponent.getDbHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }


    /**
     * Same pattern again, forwarding to getPreferencesHelper.
     */
    private static class PreferencesHelperProvider implements Provider<BasePreferencesHelper> {
        private final ApplicationComponent applicationComponent;

        PreferencesHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public BasePreferencesHelper get() {
            return Preconditions.checkNotNull(applicationComponent.getPreferencesHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
