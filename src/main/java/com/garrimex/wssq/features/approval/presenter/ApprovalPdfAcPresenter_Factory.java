/*
 * Dagger factory for ApprovalPdfAcPresenter. Each get call takes a value from each of the three
 * providers and passes them to the presenter's constructor in order: network, preferences,
 * database. It then runs the members injector on the new instance before returning it. Every call
 * builds a new presenter, and the factory holds no state apart from the injector and providers it
 * was given.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalPdfAcPresenter_Factory implements Factory<ApprovalPdfAcPresenter> {
    private final MembersInjector<ApprovalPdfAcPresenter> approvalPdfAcPresenterMembersInjector;
    private final Provider<NetworkHelper> networkHelperProvider;
    private final Provider<BasePreferencesHelper> preferencesHelperProvider;
    private final Provider<BaseDbHelper> dbHelperProvider;

    public ApprovalPdfAcPresenter_Factory(
            MembersInjector<ApprovalPdfAcPresenter> approvalPdfAcPresenterMembersInjector,
            Provider<NetworkHelper> networkHelperProvider,
            Provider<BasePreferencesHelper> preferencesHelperProvider,
            Provider<BaseDbHelper> dbHelperProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
        // stored, and the failure shows up only when get dereferences it.
        assert approvalPdfAcPresenterMembersInjector != null;
        this.approvalPdfAcPresenterMembersInjector = approvalPdfAcPresenterMembersInjector;
        assert networkHelperProvider != null;
        this.networkHelperProvider = networkHelperProvider;
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;
        assert dbHelperProvider != null;
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    public ApprovalPdfAcPresenter get() {
        // Constructor injection comes first, then the members injector fills any injected fields
        // or methods on that same instance, so the presenter is complete only after both steps.
        return MembersInjectors.injectMembers(
                approvalPdfAcPresenterMembersInjector,
                new ApprovalPdfAcPresenter(
                        networkHelperProvider.get(),
                        preferencesHelperProvider.get(),
                        dbHelperProvider.get()));
    }

    /**
     * The arguments follow the constructor's order; the three provider types differ, so swapping
     * two of them does not compile.
     */
    public static Factory<ApprovalPdfAcPresenter> create(
            MembersInjector<ApprovalPdfAcPresenter> approvalPdfAcPresenterMembersInjector,
            Provider<NetworkHelper> networkHelperProvider,
            Provider<BasePreferencesHelper> preferencesHelperProvider,
            Provider<BaseDbHelper> dbHelperProvider) {
        return new ApprovalPdfAcPresenter_Factory(
                approvalPdfAcPresenterMembersInjector, networkHelperProvider, preferencesHelperProvider, dbHelperProvider);
    }
}
