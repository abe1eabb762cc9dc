/*
 * Dagger module that wraps one InvoiceContract.ListView and returns it from provideListView()
 * under ActivityScope.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;

import dagger.Provides;

@dagger.Module
public class InvoiceModule {
    final InvoiceContract.ListView listView;

    public InvoiceModule(InvoiceContract.ListView listView) {
        this.listView = listView;
    }

    /**
     * Every call returns the single reference stored at construction, so scoping never changes
     * which view is supplied.
     */
    @ActivityScope
    @Provides
    InvoiceContract.ListView provideListView() {
        return listView;
    }
}
