/*
 * Adds a token string to the base operation response's fields.
 */
package com.garrimex.wssq.data.network.response;

/**
 *
 * 返回token值的操作响应
 *
 */

public class TokenOperResponse extends OperResponse {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
