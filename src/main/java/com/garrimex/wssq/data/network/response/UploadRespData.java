/*
 * Holds the reply to an upload: the ids of the stored files, a code and a log id, each a plain
 * get/set pair.
 */
package com.garrimex.wssq.data.network.response;

/**
 * 上传的数据的返回值
 *
 */
public class UploadRespData {
    /**
     * Null until set; stored and returned by reference.
     */
    private String[] FileIds;
    private int      Code;
    private String   LogId;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String[] getFileIds() {
        return FileIds;
    }

    public void setFileIds(String[] fileIds) {
        FileIds = fileIds;
    }

    public String getLogId() {
        return LogId;
    }

    public void setLogId(String logId) {
        LogId = logId;
    }

}
