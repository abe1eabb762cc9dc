/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * ApprovalPdfAcModule to inject an ApprovalPdfActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.ApprovalPdfAcModule;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ApprovalPdfAcModule.class)
public interface ApprovalPdfAcComponent {

    void inject(ApprovalPdfActivity activity);

}
