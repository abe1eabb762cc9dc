/*
 * Drives the invoice detail screen: it loads one reimbursement's invoices, uploads a new invoice,
 * deletes a set of invoices, and checks camera permission before a scan. Each server call builds
 * an ordered parameter list and converts it with BasicUtil.getRequestParam. The request then runs
 * through the two RxSchedulerUtil transformers into an RxSubscriber tied to the view, and
 * addSubscribe keeps that subscription with the presenter. The current user is read from the
 * database once, in the constructor, and its username and name go with every upload and deletion.
 */
package com.garrimex.wssq.features.invoice.presenter;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.Invoice;
import com.garrimex.wssq.data.network.bean.InvoiceList;
import com.garrimex.wssq.data.network.response.InvoiceOperResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InvoiceDetailPresenter extends RxBasePresenter<InvoiceContract.DetailView> implements InvoiceContract.DetailPresenter {

    List<InvoiceTemplate> list=null;
    BaseDbHelper DbHelper;
    BasePreferencesHelper preferencesHelper;
    /**
     * Fetched once at construction, so a user change afterwards is not seen here. Upload and
     * delete call getUsername and getName on it, which needs a user to have been found.
     */
    User user;

    @Inject
    public InvoiceDetailPresenter(NetworkHelper networkHelper,BasePreferencesHelper preferencesHelper, BaseDbHelper baseDbHelper) {
        super(networkHelper);
        DbHelper=baseDbHelper;
        this.preferencesHelper=preferencesHelper;
        user=DbHelper.getCurrentUser();
    }

    @Override
    public List<InvoiceTemplate> getTemplates(){
        // Read from preferences on every call; nothing is cached in this presenter.
        return preferencesHelper.getInvoiceTemplate();
    }

    @Override
    public void getInvoice(int rbid) {
        // onNext below does not hide the loading state itself.
        mView.showLoading();

        // Parameters are positional; here the single entry is the reimbursement id.
        List<Object> paramList = new ArrayList<>();
        paramList.add(rbid);
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        // The scheduler transformer is applied first, then the result handler. subscribeWith
        // returns the subscriber so addSubscribe can hold it.
        addSubscribe(getNetworkHelper().getInvoiceList(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<InvoiceList>handleResult())
                .subscribeWith(new RxSubscriber<InvoiceList>(mView) {
                    @Override
                    public void onNext(InvoiceList invoiceList) {
                            mView.showInvoice(invoiceList);
                    }
                }));
    }

    @Override
    public void uploadInvoice(int rbId,final Invoice invoice){
        mView.showLoading();

        // Order matters to getRequestParam: reimbursement id, username, user's name, then the
        // invoice's code, number, money, date and check number.
        List<Object> paramList = new ArrayList<>();
        paramList.add(rbId);
        paramList.add(user.getUsername());
        paramList.add(user.getName());
        paramList.add(invoice.getInvoiceCode());
        paramList.add(invoice.getInvoiceNumber());
        paramList.add(invoice.getMoney());
        paramList.add(invoice.getInvoiceDate());
        paramList.add(invoice.getCheckNumber());
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        addSubscribe(getNetworkHelper().addInvoice(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<InvoiceOperResponse>handleResult())
                .subscribeWith(new RxSubscriber<InvoiceOperResponse>(mView) {
                    @Override
                    public void onNext(InvoiceOperResponse operResponse) {
                        int resCode = operResponse.getCode();
                        // Any code other than 200 is turned into a message by parseErrMsg and
                        // shown as a toast, and the view does not get the invoice.
                        if(resCode==200){
                            // Setting the server-assigned id changes the caller's invoice itself.
                            invoice.setId(operResponse.getEiId());
                            mView.addInvoice(invoice);
                        }else{
                            String msg = BasicUtil.parseErrMsg(resCode);
                            mView.showToast(msg);
                        }
                    }
                }));
    }
    @Override
    public void deleteInvoice(final int eids[]){
        mView.showLoading();

        List<Object> paramList = new ArrayList<>();
        // The whole id array goes in as a single parameter, followed by the user's username and
        // name.
        paramList.add(eids);
        paramList.add(user.getUsername());
        paramList.add(user.getName());
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        addSubscribe(getNetworkHelper().deleteInvoice(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<OperResponse>handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                    @Override
                    public void onNext(OperResponse operResponse) {
                        int resCode = operResponse.getCode();
                        int res=operResponse.getRes();
                        // Two checks in turn: code 200 for the call, then res 1 for the deletion.
                        // Example: ids {4, 7} with code 200 and res 0 show a toast and leave the
                        // view's list unchanged; only with res 1 does refreshInvoice get {4, 7}.
                        if(resCode==200){
                            if(res==1){
                                mView.refreshInvoice(eids);
                            }else{
                                mView.showToast("删除失败");
                            }
                        }else {
                            // Non-200 codes are shown raw in the toast, unlike uploadInvoice,
                            // which passes them through parseErrMsg.
                            mView.showToast("发票信息删除失败，失败代码：" + String.valueOf(resCode));
                        }
                    }
                }));
    }

    @Override
    public User getUser(){
        return user;
    }

    /**
     * Not declared in DetailPresenter, so a caller needs this class's type. It asks for CAMERA
     * through RxPermissions and branches on the single granted flag.
     */
    public void checkPermissions(RxPermissions rxPermissions) {

        addSubscribe(rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.scan();
                        } else {
                            mView.showToast("请允许使用照相机");
                        }
                    }
                }));
    }
}
