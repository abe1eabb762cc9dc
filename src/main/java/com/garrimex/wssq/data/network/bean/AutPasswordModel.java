/*
 * Holds time, status code, message and result strings, which start as empty strings rather than
 * null. The class has getters but no setters, so no method here changes them from those initial
 * values.
 */
package com.garrimex.wssq.data.network.bean;

public class AutPasswordModel {
    private String Time = "";//时间
    private String ResCode = "";//状态
    private String Message = ""; //消息
    private String Result = "";

    public String getTime() {
        return Time;
    }

    public String getResCode() {
        return ResCode;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }
}
