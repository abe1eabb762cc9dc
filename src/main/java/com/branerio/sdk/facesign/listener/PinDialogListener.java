/*
 * Callbacks of the confirmation dialog: one for each action button, plus one on closing.
 */
package com.branerio.sdk.facesign.listener;

/**
 * 签名确认框的回调
 */
public interface PinDialogListener {
    void onFirstAction();

    void onSecondAction();

    void onClose();
}
