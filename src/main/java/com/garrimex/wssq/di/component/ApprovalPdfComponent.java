/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * ApprovalPdfModule to inject the PDF, oppose and confirm fragments.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.ApprovalPdfModule;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment;
import com.garrimex.wssq.features.approval.view.ApprovalOpposeFragment;
import com.garrimex.wssq.features.approval.view.ApprovalPdfFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = ApprovalPdfModule.class)
public interface ApprovalPdfComponent {

    void inject(ApprovalPdfFragment pdfFragment);

    void inject(ApprovalOpposeFragment fragment);

    /**
     * ApprovalConfirmFragment can also be injected by ApprovalDetailComponent, so the module that
     * serves it depends on which component the caller builds.
     */
    void inject(ApprovalConfirmFragment fragment);

}
