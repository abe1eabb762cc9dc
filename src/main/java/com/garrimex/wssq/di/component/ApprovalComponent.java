/*
 * Activity-scoped component that takes shared helpers from ApplicationComponent and ApprovalModule
 * bindings to inject an ApprovalActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.ApprovalModule;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ApprovalModule.class)
public interface ApprovalComponent {

    void inject(ApprovalActivity activity);

}
