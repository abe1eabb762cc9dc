/*
 * Wires two approval fragments, the detail screen and the confirm screen, to their presenters,
 * taking network, preferences and database helpers from a parent ApplicationComponent. Builder
 * holds that parent; initialize wraps it in three helper providers, feeds them to two presenter
 * factories and builds one members injector per fragment type. The network and preferences
 * provider instances are shared by both factories, while the database provider is used only for
 * the confirm presenter. A caller builds the component once, then calls the inject overload that
 * matches each fragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApprovalDetailModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter_Factory;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailPresenter_Factory;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment_MembersInjector;
import com.garrimex.wssq.features.approval.view.ApprovalDetailFragment;
import com.garrimex.wssq.features.approval.view.ApprovalDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApprovalDetailComponent implements ApprovalDetailComponent {
    // Used by inject(ApprovalConfirmFragment); it draws its presenter from
    // approvalConfirmPresenterProvider.
    private MembersInjector<ApprovalConfirmFragment> approvalConfirmFragmentMembersInjector;

    private Provider<ApprovalConfirmPresenter> approvalConfirmPresenterProvider;

    // Used by inject(ApprovalDetailFragment); it draws its presenter from
    // approvalDetailPresenterProvider.
    private MembersInjector<ApprovalDetailFragment> approvalDetailFragmentMembersInjector;

    private Provider<ApprovalDetailPresenter> approvalDetailPresenterProvider;

    // Only the confirm presenter receives this provider; the detail presenter is built from
    // network and preferences alone.
    private Provider<BaseDbHelper> getDbHelperProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

    private DaggerApprovalDetailComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Steps run in dependency order: the two shared helper providers first, then the detail chain,
    // then the database provider, then the confirm chain. The database provider only needs to
    // exist before ApprovalConfirmPresenter_Factory.create reads it; moving it lower would pass
    // null into that factory.
    private void initialize(final Builder builder) {
        this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);

        this.getPreferencesHelperProvider =
                new PreferencesHelperProvider(builder.applicationComponent);

        // Argument order is network then preferences, and must match the factory's create
        // signature.
        this.approvalDetailPresenterProvider =
                ApprovalDetailPresenter_Factory.create(
                        MembersInjectors.<ApprovalDetailPresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider);

        this.approvalDetailFragmentMembersInjector =
                ApprovalDetailFragment_MembersInjector.create(approvalDetailPresenterProvider);

        this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);

        // Reuses the same network and preferences provider objects as the detail presenter, adding
        // the database provider as a third argument.
        this.approvalConfirmPresenterProvider =
                ApprovalConfirmPresenter_Factory.create(
                        MembersInjectors.<ApprovalConfirmPresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider,
                        getDbHelperProvider);

        this.approvalConfirmFragmentMembersInjector =
                ApprovalConfirmFragment_MembersInjector.create(approvalConfirmPresenterProvider);
    }

    // The two inject overloads are chosen at compile time by the argument's static type; each
    // feeds only its own injector.
    @Override
    public void inject(ApprovalDetailFragment detailFragment) {
        approvalDetailFragmentMembersInjector.injectMembers(detailFragment);
    }

    @Override
    public void inject(ApprovalConfirmFragment passFragment) {
        approvalConfirmFragmentMembersInjector.injectMembers(passFragment);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Rejects a build without a parent with IllegalStateException, because all three helper
         * providers query it later.
         */
        public ApprovalDetailComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApprovalDetailComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         *     method is no-op.
         */
        @Deprecated
        public Builder approvalDetailModule(ApprovalDetailModule approvalDetailModule) {
            // Still rejects a null module even though the module is otherwise ignored.
            Preconditions.checkNotNull(approvalDetailModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null argument fails here with a NullPointerException, before build is reached.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    private static class DbHelperProvider implements Provider<BaseDbHelper> {
        private final ApplicationComponent applicationComponent;

        DbHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public BaseDbHelper get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getDbHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    // Each get calls getPreferencesHelper on the parent again; a null result becomes a
    // NullPointerException with the message below instead of reaching a presenter.
    private static class PreferencesHelperProvider implements Provider<BasePreferencesHelper> {
        private final ApplicationComponent applicationComponent;

        PreferencesHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public BasePreferencesHelper get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getPreferencesHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    // Shared by both presenter factories, so one failing getNetworkHelper call affects injection
    // of either fragment.
    private static class NetworkHelperProvider implements Provider<NetworkHelper> {
        private final ApplicationComponent applicationComponent;

        NetworkHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public NetworkHelper get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getNetworkHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
