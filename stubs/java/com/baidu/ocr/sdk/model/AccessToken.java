// Stand-in for Baidu OCR's AccessToken (com.baidu.ocr.sdk): the token a granted licence check would hand out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String mAccessToken;

    public AccessToken(String accessToken) { mAccessToken = accessToken; }

    public String getAccessToken() { return mAccessToken; }
}
