/*
 * Six named authentication modes, with no fields or behaviour of their own.
 */
package com.branerio.sdk.facesign.certification;

/**
 * 实名认证方式
 */
public enum CertAuthMode {
    OcrAndFaceplus,
    OcrAndWebank,
    Ocr,
    OcrOrFaceplus,
    Webank,
    Faceplus
}
