/*
 * Wires ApprovalActivity to an ApprovalPresenter whose database and network helpers come from a
 * parent ApplicationComponent. Builder collects that parent, build passes it to the private
 * constructor, and initialize turns it into two helper providers, a presenter factory and finally
 * a members injector. Callers must go builder(), applicationComponent(...), build(), then
 * inject(activity) once per activity instance. The helper providers keep only the parent reference
 * and query it on each get, so nothing is fetched from the parent until injection asks for a
 * presenter.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApprovalModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPresenter_Factory;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;
import com.garrimex.wssq.features.approval.view.ApprovalActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApprovalComponent implements ApprovalComponent {
    // Assigned last in initialize; inject delegates straight to it, and the private constructor
    // always runs initialize before the component can be returned.
    private MembersInjector<ApprovalActivity> approvalActivityMembersInjector;

    private Provider<ApprovalPresenter> approvalPresenterProvider;

    private Provider<BaseDbHelper> getDbHelperProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private DaggerApprovalComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Each field is assigned before the call that captures it, because create receives the field's
    // value at that moment. Moving the presenter step above the helper steps would hand two nulls
    // to ApprovalPresenter_Factory.create.
    private void initialize(final Builder builder) {
        this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);

        this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);

        // The factory is kept as is, with no caching wrapper, and gets a no-op members injector,
        // so the presenter receives nothing here beyond the two helper providers.
        this.approvalPresenterProvider =
                ApprovalPresenter_Factory.create(
                        MembersInjectors.<ApprovalPresenter>noOp(),
                        getDbHelperProvider,
                        getNetworkHelperProvider);

        this.approvalActivityMembersInjector =
                ApprovalActivity_MembersInjector.create(approvalPresenterProvider);
    }

    @Override
    public void inject(ApprovalActivity approvalActivity) {
        approvalActivityMembersInjector.injectMembers(approvalActivity);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Fails with IllegalStateException when applicationComponent(...) was never called, since
         * every provider made in initialize needs that parent.
         */
        public ApprovalComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApprovalComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         *     method is no-op.
         */
        @Deprecated
        public Builder approvalModule(ApprovalModule approvalModule) {
            Preconditions.checkNotNull(approvalModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null argument fails here with a NullPointerException; calling this twice keeps
            // only the last parent.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    // Each get asks the parent again and turns a null helper into a NullPointerException with the
    // message below, so a missing helper shows up at injection time.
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
