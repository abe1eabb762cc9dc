/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * ApprovalDetailModule to inject two approval fragments, the detail view and the confirm step.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.ApprovalDetailModule;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment;
import com.garrimex.wssq.features.approval.view.ApprovalDetailFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ApprovalDetailModule.class)
public interface ApprovalDetailComponent {

    void inject(ApprovalDetailFragment fragment);

    void inject(ApprovalConfirmFragment fragment);
}
