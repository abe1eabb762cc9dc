/*
 * Dagger factory for ApprovalPdfPresenter. Each get call takes a value from the network,
 * preferences and database providers, passes them to the presenter's constructor in that order,
 * and then runs the members injector on the new instance. Every call returns a new presenter. The
 * static create method simply calls the constructor, and the injector and providers given there
 * are the only state kept.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalPdfPresenter_Factory implements Factory<ApprovalPdfPresenter> {
    private final MembersInjector<ApprovalPdfPresenter> approvalPdfPresenterMembersInjector;
    private final Provider<NetworkHelper> networkHelperProvider;
    private final Provider<BasePreferencesHelper> preferencesHelperProvider;
    private final Provider<BaseDbHelper> dbHelperProvider;

    public ApprovalPdfPresenter_Factory(
            MembersInjector<ApprovalPdfPresenter> approvalPdfPresenterMembersInjector,
            Provider<NetworkHelper> networkHelperProvider,
            Provider<BasePreferencesHelper> preferencesHelperProvider,
            Provider<BaseDbHelper> dbHelperProvider) {
        // These asserts run only with JVM assertions enabled; without them, a null is kept and
        // fails later, when get calls into it.
        assert approvalPdfPresenterMembersInjector != null;
        this.approvalPdfPresenterMembersInjector = approvalPdfPresenterMembersInjector;
        assert networkHelperProvider != null;
        this.networkHelperProvider = networkHelperProvider;
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;
        assert dbHelperProvider != null;
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    public ApprovalPdfPresenter get() {
        // The constructor receives its dependencies first; the members injector then completes the
        // same instance, so fields it injects are not yet set while the constructor runs.
        return MembersInjectors.injectMembers(
                approvalPdfPresenterMembersInjector,
                new ApprovalPdfPresenter(
                        networkHelperProvider.get(),
                        preferencesHelperProvider.get(),
                        dbHelperProvider.get()));
    }

    /**
     * The parameter order must match the constructor's; the provider types all differ, so a mix-up
     * is caught at compile time.
     */
    public static Factory<ApprovalPdfPresenter> create(
            MembersInjector<ApprovalPdfPresenter> approvalPdfPresenterMembersInjector,
            Provider<NetworkHelper> networkHelperProvider,
            Provider<BasePreferencesHelper> preferencesHelperProvider,
            Provider<BaseDbHelper> dbHelperProvider) {
        return new ApprovalPdfPresenter_Factory(
                approvalPdfPresenterMembersInjector, networkHelperProvider, preferencesHelperProvider, dbHelperProvider);
    }
}
