/*
 * Dagger module that exposes the InvoiceContract.DetailView supplied at construction as an
 * ActivityScope binding.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;

import dagger.Provides;

@dagger.Module
public class InvoiceDetailModule {
    /**
     * The field is final, so the reference is fixed once the module is built. The constructor does
     * not check it, and a null is only caught by the factory's get().
     */
    final InvoiceContract.DetailView detailView;

    public InvoiceDetailModule(InvoiceContract.DetailView detailView) {
        this.detailView = detailView;
    }

    @ActivityScope
    @Provides
    InvoiceContract.DetailView provideDetailView() {
        return detailView;
    }
}
