/*
 * Declares the contracts for three approval screens (the detail page, the confirm page and the
 * attachment download page), each pairing a presenter interface with its view through
 * BasePresenter. ApprovalConfirmPresenter implements the confirm pair and calls back into
 * ConfirmView for results, toasts, password prompts and navigation.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.content.Context;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.CodeAndName;

import java.util.List;

public interface ApprovalDetailContract {

    // 审批详情页
    interface DetailPresenter extends BasePresenter<DetailView> {

        void updateMsg(int[] ids);

        void getApprovalDetail(int[] ids, String docId, boolean byPaymentType);//获取审批详情（包括审签信息）

        void downloadFile(String url, String filename, AttachmentType attachmentType);  //下载附件

        void CheckHashCode(String docId,String hashCode);  //校验Hashcode

        void getApprovalSignInfo(String docId);

    }

    interface DetailView extends BaseView {

        void hideDialog();//在验签时隐藏操作确认对话框

        void showApprovalDetail(AuditAllInfo auditInfo);//显示审签详情

        void showApprovalSignInfo(AuditSignDetail[] auditSignDetail);//显示审签信息

        void showDownload(String url, String filename, AttachmentType attachmentType);//显示下载附件

        void openDownloadedFile(String filePath, AttachmentType attachmentType); // 打开已下载的文件

        void invalid();//应用掉线或者证书过期

        void DisAbleReturnButton(); //不让按返回键

        void UpdateUnReadMessageCount();

    }


    // 审批页 —— 审批人、审批结果
    interface ConfirmPresenter extends BasePresenter<ConfirmView> {

        List<CodeAndName> getSignature();//获取本地审签

        /**
         * pass, cancel and deny share one signature; a null codeAndName submits without a
         * signature, and mac is placed in the request as given.
         */
        void pass(String docId, CodeAndName codeAndName, String mac, String opinion);// 提交审批结果

        void cancel(String docId, CodeAndName codeAndName, String mac, String opinion);//提交撤销结果

        void deny(String docId, CodeAndName codeAndName, String mac, String opinion);//提交驳回结果

        void CheckAutPassword();//检查密码

        /**
         * Implemented by comparing the logged-in username with the signer code cached when the
         * presenter was built.
         */
        boolean CheckSingnUser();

        String  GetSingnUser();
    }

    interface ConfirmView extends BaseView {

        /**
         * ApprovalConfirmPresenter passes null as errorReason from each of pass, cancel and deny,
         * and reports failures through toasts instead.
         */
        void showResult(int res, String errorReason);//显示审批结果

        void toApproval();//进入审批页

        /**
         * The confirm presenter uses this context to start the password setup activity.
         */
        Context getContext();

        /**
         * Called when no password time is recorded or the last one is more than five minutes old.
         */
        void ShowConfirmPassword();

        void ClosePopupWindowPassword();

        /**
         * Called after every password verification, whether it succeeded or failed.
         */
        void ClearPopupWindowPasswordText();

    }

    // 附件下载页
    interface AttPresenter extends BasePresenter<AttView> {

        void downloadFile(String url, String filename, AttachmentType attachmentType);  //下载附件

        }

    interface AttView extends BaseView {

        void showDownload(String url, String filename, AttachmentType attachmentType);//显示下载附件

        void openDownloadedFile(String filePath, AttachmentType attachmentType); // 打开已下载的文件

        void myshowDownload(String fileId, int position ,String url, String fileName, AttachmentType attachmentType);//显示下载附件

        void myopenDownloadedFile(String filePath, AttachmentType attachmentType,int position); // 打开已下载的文件

        void hideDialog();//在验签时隐藏操作确认对话框

    }

}
