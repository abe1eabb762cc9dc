/*
 * Fetches one task's detail over the network, unwraps it with handleResultForIbps, and converts
 * the reply into what the view needs: the business form parsed from a JSON string and the PDF
 * decoded from Base64. The view must already be attached when getApprovalPdfDetail is called,
 * because mView is used at once to show loading. The subscription is registered through
 * addSubscribe.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.IbpsTaskDetail;
import com.garrimex.wssq.data.network.bean.TrialBusiness;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import javax.inject.Inject;

/**
 * Loads one task's form data and PDF for the detail screen and hands them to the view's
 * inidFragData.
 */
public class ApprovalPdfAcPresenter extends RxBasePresenter<ApprovalPdfContract.PdfAcView> implements ApprovalPdfContract.PdfAcPresenter {
    BaseDbHelper dbHelper;
    private BasePreferencesHelper preferencesHelper;

    /**
     * Dagger builds this through ApprovalPdfAcPresenter_Factory; only the network helper goes to
     * the base presenter, and the other two are kept in fields.
     */
    @Inject
    public ApprovalPdfAcPresenter(NetworkHelper networkHelper, BasePreferencesHelper preferencesHelper, BaseDbHelper dbHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;

    }

    @Override
    public void getApprovalPdfDetail(String taskId) {
        // Loading is shown before the request starts; only onNext hides it here, and the error
        // path goes to RxSubscriber.onError.
        mView.showLoading();
        addSubscribe(getNetworkHelper().getFormDetails(taskId)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<IbpsTaskDetail>handleResultForIbps())
                .subscribeWith(new RxSubscriber<IbpsTaskDetail>(mView) {
                    @Override
                    public void onNext(IbpsTaskDetail ibpsTaskDetail) {
                        mView.hideLoading();
                        String boData = ibpsTaskDetail.getBoData();
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        // boData carries the form as a JSON string, so it needs a second parse
                        // into TrialBusiness after the outer reply has been mapped.
                        TrialBusiness trialBusiness = gson.fromJson(boData, TrialBusiness.class);
                        String base64fileStr = ibpsTaskDetail.getBase64filestr();
                        String singType = ibpsTaskDetail.getSignType();
                        String keyWord = ibpsTaskDetail.getKeyWord();
                        // The keyword page and x/y values stay strings; nothing here parses or
                        // checks them before they reach the view.
                        String keyWordPage = ibpsTaskDetail.getKeyWord_page();
                        String keyWordx = ibpsTaskDetail.getKeyWord_X();
                        String keyWordy = ibpsTaskDetail.getKeyWord_Y();


                        // The PDF arrives Base64-encoded inside the reply and is decoded to raw
                        // bytes here, so the view never handles the encoded text.
                        byte[] fileBytes = BasicUtil.decoderBase64(base64fileStr);
                        // The argument order differs from the order of the getters above:
                        // fileBytes comes before the keyword page, x and y.
                        mView.inidFragData(trialBusiness,singType,keyWord,fileBytes,keyWordPage,keyWordx,keyWordy);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

}
