// Stand-in for Baidu OCR's OCRError (com.baidu.ocr.sdk).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() { return mErrorCode; }
}
