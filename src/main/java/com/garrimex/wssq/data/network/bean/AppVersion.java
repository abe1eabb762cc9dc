/*
 * Holds the version number, size, change text, download address and forced flag of an update. All
 * are kept as the strings that were read, with no conversion to numbers.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 版本信息 read from the update XML; isForced "1" means a forced update.
 */
public class AppVersion {
    private String versionNumber;
    private String size;
    private String content;
    private String updateUrl;
    private String isForced;

    /**
     * Version number and size have only setters, so nothing here reads them back.
     */
    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsForced() {
        return isForced;
    }

    public void setIsForced(String isForced) {
        this.isForced = isForced;
    }
}
