/*
 * Activity-scoped component that takes shared helpers from ApplicationComponent and
 * ApprovalAttModule bindings to inject an ApprovalAttFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.ApprovalAttModule;
import com.garrimex.wssq.features.approval.view.ApprovalAttFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ApprovalAttModule.class)
public interface ApprovalAttComponent {

    void inject(ApprovalAttFragment fragment);

}
