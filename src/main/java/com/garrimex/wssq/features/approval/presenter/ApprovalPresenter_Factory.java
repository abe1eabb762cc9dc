/*
 * Dagger factory for ApprovalPresenter. Each get call builds a new presenter from the database and
 * network providers, in that order, and then runs the members injector on it. The static create
 * method just calls the constructor with the same arguments.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalPresenter_Factory implements Factory<ApprovalPresenter> {
    private final MembersInjector<ApprovalPresenter> approvalPresenterMembersInjector;
    private final Provider<BaseDbHelper> dbHelperProvider;
    private final Provider<NetworkHelper> networkHelperProvider;

    public ApprovalPresenter_Factory(
        MembersInjector<ApprovalPresenter> approvalPresenterMembersInjector,
        Provider<BaseDbHelper> dbHelperProvider,
        Provider<NetworkHelper> networkHelperProvider) {
        // These asserts apply only when JVM assertions are enabled; otherwise a null provider is
        // stored and fails when get uses it.
        assert approvalPresenterMembersInjector != null;
        this.approvalPresenterMembersInjector = approvalPresenterMembersInjector;
        assert dbHelperProvider != null;
        this.dbHelperProvider = dbHelperProvider;
        assert networkHelperProvider != null;
        this.networkHelperProvider = networkHelperProvider;
    }

    @Override
    public ApprovalPresenter get() {
        // The members injector runs on the instance the constructor has just built, so injected
        // fields are set only after construction.
        return MembersInjectors.injectMembers(
            approvalPresenterMembersInjector,
            new ApprovalPresenter(dbHelperProvider.get(), networkHelperProvider.get()));
    }

    public static Factory<ApprovalPresenter> create(
        MembersInjector<ApprovalPresenter> approvalPresenterMembersInjector,
        Provider<BaseDbHelper> dbHelperProvider,
        Provider<NetworkHelper> networkHelperProvider) {
        return new ApprovalPresenter_Factory(
            approvalPresenterMembersInjector, dbHelperProvider, networkHelperProvider);
    }
}
