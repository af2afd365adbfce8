// Stand-in for Baidu OCR's OcrResponseResult (com.baidu.ocr.sdk): the raw JSON answer of a general request.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private final String mJsonRes;

    public OcrResponseResult(String jsonRes) { mJsonRes = jsonRes; }

    public String getJsonRes() { return mJsonRes; }
}
