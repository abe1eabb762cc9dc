/*
 * Declares an ActivityScope component depending on ApplicationComponent and using
 * InvoiceDetailModule, with one method that injects an InvoiceDetailFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.InvoiceDetailModule;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = InvoiceDetailModule.class)
public interface InvoiceDetailComponent {

    void inject(InvoiceDetailFragment fragment);

}
