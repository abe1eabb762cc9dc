/*
 * Injects an ApprovalAttFragment with a presenter whose NetworkHelper comes from a parent
 * ApplicationComponent. The Builder must receive that parent. initialize then adapts the parent's
 * getNetworkHelper into a Provider, passes it to the presenter factory, and hands that factory to
 * the fragment's members injector, which inject uses. No binding here is cached, despite the scope
 * annotation on the interface.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApprovalAttModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalAttPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalAttPresenter_Factory;
import com.garrimex.wssq.features.approval.view.ApprovalAttFragment;
import com.garrimex.wssq.features.approval.view.ApprovalAttFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApprovalAttComponent implements ApprovalAttComponent {
    /**
     * Not cached, so each inject call builds a fresh ApprovalAttPresenter.
     */
    private Provider<ApprovalAttPresenter> approvalAttPresenterProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private MembersInjector<ApprovalAttFragment> approvalAttFragmentMembersInjector;

    private DaggerApprovalAttComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // The adapter asks the parent on every get. When the parent is DaggerApplicationComponent,
        // that returns its cached NetworkHelper.
        this.getNetworkHelperProvider =
                new com_garrimex_wssq_di_component_ApplicationComponent_getNetworkHelper(
                        builder.applicationComponent);

        // A no-op injector means the presenter gets its NetworkHelper only through its
        // constructor.
        this.approvalAttPresenterProvider =
                ApprovalAttPresenter_Factory.create(
                        MembersInjectors.<ApprovalAttPresenter>noOp(), getNetworkHelperProvider);

        this.approvalAttFragmentMembersInjector =
                ApprovalAttFragment_MembersInjector.create(approvalAttPresenterProvider);
    }

    @Override
    public void inject(ApprovalAttFragment fragment) {
        approvalAttFragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {}

        public ApprovalAttComponent build() {
            // The parent component is mandatory because the presenter's NetworkHelper is reached
            // only through it.
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApprovalAttComponent(this);
        }

        /**
         * The module is checked for null and then discarded; it adds no bindings to this graph.
         */
        @Deprecated
        public Builder approvalAttModule(ApprovalAttModule approvalAttModule) {
            Preconditions.checkNotNull(approvalAttModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    /**
     * Bridges the parent's getter into a Provider. get throws a NullPointerException with the
     * message below if the parent returns null.
     */
    private static class com_garrimex_wssq_di_component_ApplicationComponent_getNetworkHelper
            implements Provider<NetworkHelper> {
        private final ApplicationComponent applicationComponent;

        com_garrimex_wssq_di_component_ApplicationComponent_getNetworkHelper(
                ApplicationComponent applicationComponent) {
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
