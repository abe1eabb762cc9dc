package com.branerio.sdk.facesign.pin;

/**
 * PIN码模式：HAND_PIN 由用户输入PIN码，AUTO_PIN 免密（以设备标识为PIN码）。The type is the value
 * of the server's checkPinProtocol / protocolStatus.
 */
public enum PinMode {
    HAND_PIN(0),
    AUTO_PIN(1);

    private final int type;

    PinMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
