/*
 * Adds an integer EiId to the base operation response's result fields.
 */
package com.garrimex.wssq.data.network.response;

/**
 * 获取ei的响应
 *
 */

public class InvoiceOperResponse extends OperResponse {
    private int EiId;

    public int getEiId() {
        return EiId;
    }

    public void setEiId(int eiId) {
        EiId = eiId;
    }
}
