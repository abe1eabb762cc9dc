/*
 * Pairs view and presenter interfaces for two invoice screens. One is a paged list of
 * reimbursement records; the other loads, adds and deletes the invoices of one record and can
 * start a scan.
 */
package com.garrimex.wssq.features.invoice.presenter;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.Invoice;
import com.garrimex.wssq.data.network.bean.InvoiceList;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;

import java.util.List;

public interface InvoiceContract {
    /**
     * The presenter calls showList with the first page and showMoreList with each later page, and
     * setLoadingMore(false) when a later page fails.
     */
    interface ListView extends BaseView{

        void showList(List<ReimbursementContent> reimbursementsList);

        void showMoreList(List<ReimbursementContent> reimbursementsList);

        void setLoadingMore(Boolean isLoading);

    }

    interface ListPresenter extends BasePresenter<ListView> {

        void getAttList(String personCode);

        void getMoreAtt(String personCode);
    }

    /**
     * addInvoice receives the uploaded invoice with its server id set; refreshInvoice receives the
     * ids that were sent for deletion.
     */
    interface DetailView extends BaseView{
        void showInvoice(InvoiceList invoiceList);

        void addInvoice(Invoice invoice);

        void refreshInvoice(int eids[]);

        void scan();
    }

    interface DetailPresenter extends BasePresenter<DetailView>{

        List<InvoiceTemplate> getTemplates();

        void getInvoice(int rbId);

        void uploadInvoice(int rbId, Invoice invoice);

        void deleteInvoice(final int[] eids);

        User getUser();
    }
}
