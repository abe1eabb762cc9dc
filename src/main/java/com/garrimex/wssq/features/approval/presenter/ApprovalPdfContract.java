/*
 * Groups the approval screens' view and presenter interfaces in pairs: PdfView with PdfPresenter,
 * OpposeView with OpposePresenter for deny, pass and cancel, AttView with AttPresenter, and
 * PdfAcView with PdfAcPresenter for a single task's detail. Each presenter interface extends
 * BasePresenter typed with its own view, so a presenter is bound to exactly that view. Most
 * presenter methods return nothing and report back through view callbacks. The exceptions are the
 * three OpposePresenter queries, which return their values directly.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.content.Context;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.CodeAndName;
import com.garrimex.wssq.data.network.bean.TrialBusiness;

import java.util.List;

public interface ApprovalPdfContract {
    interface PdfView extends BaseView{
        void showResult(int result,String msg);
        void UpdateUnReadMessageCount();
        /**
         * Takes the parsed form, sign type, keyword and decoded PDF bytes; PdfAcView.inidFragData
         * takes the same four plus the keyword page and x/y position.
         */
        void previePdf(TrialBusiness trialBusiness, String signType, String keyWord, byte[] fileBytes);
        void showResultOnSuccess(String filePath);
        void signFile(String serialNO,String voucherId);
        void openDownloadedFile(String filePath, AttachmentType type);
        /**
         * Same arguments as openDownloadedFile with an extra list position pos.
         */
        void myopenDownloadedFile(String filePath, AttachmentType type,int pos);
        /**
         * Same as showDownload, plus the attachment's position in the list.
         */
        void ibpsshowDownload(int pos,String fileId, String fileName, AttachmentType type);
        void showDownload(String url, String filename, AttachmentType type);
        void hideDialog();
        void showAttachments(AttachmentDetails[] attachments,String wbdh);
        void showApprovalDetail(AuditAllInfo info);
        void showApprovalSignInfo(AuditSignDetail[] infos);
        void invalid();

        void checkSDK(User user);

        void DisAbleReturnButton();
    }

    interface PdfPresenter extends BasePresenter<PdfView>{
        void removeGdcaInfo();
        void CheckHashCode(String docId,String hashCode);
        void previeAttachment(String fileId,String fileName);
        void downloadFile(String url, String filename, AttachmentType attachmentType);
        void getApprovalSignInfo(String docId);
        void getApprovalDetail(int[] ids, String docId, boolean byPaymentType);

        void updateMsg(int[] ids);
    }

    public interface OpposeView extends BaseView {
        void showResult(int result,String msg);
        void ShowConfirmPassword();
        void ClosePopupWindowPassword();
        void ClearPopupWindowPasswordText();
        void toApproval();
        /**
         * OpposeView is the only view here that declares getContext, so only its presenter can get
         * a Context from the view.
         */
        Context getContext();
    }
    public interface OpposePresenter extends BasePresenter<OpposeView>{
        void CheckAutPassword();
        /**
         * deny, pass and cancel all take the same arguments: the document, the chosen signature,
         * the device's MAC address and the opinion.
         */
        void deny(String docId, CodeAndName codeAndName,String mac,String opinion);
        void pass(String docId, CodeAndName codeAndName, String mac ,String opinion);
        void cancel(String docId, CodeAndName codeAndName, String mac ,String opinion);
        /**
         * These three return their results directly rather than through the view, so a caller gets
         * the value synchronously.
         */
        List<CodeAndName> getSignature();
        boolean CheckSingnUser();
        String GetSingnUser();
    }
    public interface AttView extends BaseView {
        void hideDialog();

        void openDownloadedFile(String filePath, AttachmentType attachmentType);

        void showDownload(String url, String filename, AttachmentType attachmentType);
    }
    public interface AttPresenter extends BasePresenter<AttView>{
        /**
         * Same signature as PdfPresenter.downloadFile.
         */
        void downloadFile(String url, String filename, AttachmentType attachmentType);
    }

    /*ibps 审批详情*/
    interface PdfAcView extends BaseView {

        /**
         * ApprovalPdfAcPresenter passes its arguments in exactly this order. The keyword page, x
         * and y stay unparsed strings, so any conversion is the view's job.
         */
        void inidFragData(TrialBusiness trialBusiness, String singType, String keyWord, byte[] fileBytes,String keyWordPage,String keyWordx,String keyWordy);
    }

    interface PdfAcPresenter extends BasePresenter<PdfAcView> {

        /**
         * Results arrive only through inidFragData on success; there is no separate failure
         * callback in this pair.
         */
        void getApprovalPdfDetail(String taskId);
    }
}
