/*
 * Declares an ActivityScope component depending on ApplicationComponent with InvoiceModule, whose
 * one method injects an InvoiceListActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.InvoiceModule;
import com.garrimex.wssq.features.invoice.view.InvoiceListActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = InvoiceModule.class)
public interface InvoiceComponent {

    void inject(InvoiceListActivity activity);

}
