/*
 * Wraps a login reply: a result code, a message text, and a TokenInfo carrying the logged-in
 * user's values. All three are plain get/set pairs, and the TokenInfo reference is stored and
 * returned unchanged.
 */
package com.garrimex.wssq.data.network.response;

import com.garrimex.wssq.data.network.bean.TokenInfo;

/**
 *
 * 登录成功时解析返回数据的包装类
 *
 */
public class LoginResponse {

    private int       ResCode;
    private String    Message;
    private TokenInfo  Result;

    public int getResCode() {
        return ResCode;
    }

    public void setResCode(int resCode) {
        ResCode = resCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public TokenInfo getResult() {
        return Result;
    }

    public void setResult(TokenInfo result) {
        Result = result;
    }
}
