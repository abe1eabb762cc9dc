/*
 * Contract for locally persisted app settings, mostly paired setters and getters of strings, with
 * remove methods that clear the certificate, the token and the app credentials. A few members go
 * beyond plain strings: setKey and getKey store arbitrary named values, invoice templates are kept
 * as a list, and setGdcaInfo takes an id and a secret that getGdcaInfo returns together as one
 * object. AomsApplication.initGDCA reads that object to initialise SdkManager.
 */
package com.garrimex.wssq.data.local;

import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;

import java.util.List;

public interface BasePreferencesHelper {
    public void setBaseUrl(String url);

    public String getBaseUrl();

    public void setBaseUrlName(String name);

    public String getBaseUrlName();

    public void removeCert();

    public void setCertInfo(String certInfo);

    public String getCertInfo();

    public void setSchoolId(String schoolId);

    public void setSchoolCode(String schoolCode);

    public String getSchoolCode();

    public String getSchoolId();

    public void setKey(String key, String value);

    public String getKey(String key);

    /**
     * The image is stored per user name, so each account keeps its own image.
     */
    public void saveMyImage(String image, String userName);

    public String getMyImage(String userName);

    public String getIbpsToken();

    public void setIbpsToken(String ibpsToken);

    public void removeIbpsToken();

    public String getSignatureNumber();

    public void setSignatureNumber(String signatureNumber);

    public String getSignatureName();

    public void setSignatureName(String signatureName);

    public String getSignatureFlag();

    public void setSignatureFlag(String signatureFlag);

    public String getSignatureUserCode();

    public void setSignatureUserCode(String userCode);

    public String getUnReadMsg();

    public void setUnReadMsg(String unReadMsg);

    public List<InvoiceTemplate> getInvoiceTemplate();

    public void setInvoiceTemplate(List<InvoiceTemplate> template);

    public void setGdcaInfo(String appId, String appSecrect);

    public GdcaValidaInfo getGdcaInfo();

    public void removeGdcaInfo();

    public boolean isFirstEnterApp();

    public void setFirstEnterApp(boolean isFirst);

    public void setLocalCAUrl(String certUrl);

    public String getLocalCAUrl();

}
