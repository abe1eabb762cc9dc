/*
 * Pairs views with presenters for the reimbursement attachment screens. One pair covers a list
 * screen with first-page and next-page loading. The other covers a detail screen that shows a
 * record and deletes, uploads and downloads its files, with permission requests. Presenters report
 * results through the view methods.
 */
package com.garrimex.wssq.features.attachement.presenter;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;

import java.io.File;
import java.util.List;

/**
 * 网报列表契约层
 */

public interface AttContract {

    interface ListView extends BaseView {

        void showList(List<ReimbursementContent> rbList);

        /**
         * Receives the next page of records, kept separate from showList's first page.
         */
        void showMoreList(List<ReimbursementContent> rbList);

        void setLoadingMore(Boolean loadingMore);
    }

    interface ListPresenter extends BasePresenter<ListView> {

        void getAttList(String personCode);

        void getMoreAtt(String personCode);
    }

    interface DetailView extends BaseView {

        void showAttDetail(ReimbursementContent reim);

        void showDeleteResult(String[] fileIds);

        /**
         * AttDetailPresenter passes either a message with null details, or null with the uploaded
         * attachments.
         */
        void showUploadResult(String failedFiles, AttachmentDetail[] details);

        void showDownload(String url, String filename, AttachmentType type);

        void hideDialog();

        void openDownloadedFile(String path, AttachmentType type);

        void clickGallery();

        void clickCamera();
    }

    interface DetailPresenter extends BasePresenter<DetailView> {

        void getAttDetail(String id);

        void deleteAtts(int id, String[] fileIds);

        void uploadAtt(int id, List<File> files);

        User getCurrentUser();

        void downloadFile(String url, String filename, AttachmentType type);

        /**
         * A download starts only after the storage permission is granted; the result comes back
         * through showDownload.
         */
        void checkDownloadPermission(RxPermissions rxPermissions, String url, String filename, AttachmentType type);
    }
}
