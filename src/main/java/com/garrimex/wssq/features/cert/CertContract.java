/*
 * Defines the MVP contract for certificate management. The presenter loads, downloads and deletes
 * the local certificate and requests a signature number. The view shows the outcomes and starts
 * scanning or signing on request.
 */
package com.garrimex.wssq.features.cert;

import android.content.Context;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;

public interface CertContract {

    interface ManagePresenter extends BasePresenter<ManageView> {

        void getLocalCert();

        void getSignatureNumber(String personCode, String macAddress);

        /**
         * qrCodeId is the middle field of the scanned QR text, as parsed by the activity.
         */
        void downloadCert(String personCode, Context context, String qrCodeId);

        void deleteCert(String personCode, boolean hasToast);
    }

    interface ManageView extends BaseView {

        void showLocalCert(String name);

        void scan();

        void hideDialog();

        void getSignature();

        void showDeleteResult(boolean isSuccess);

        void showDownloadResult(String serialNo);
    }
}
