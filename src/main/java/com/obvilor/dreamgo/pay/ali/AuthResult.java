/*
 * Reads the map returned by the Alipay auth SDK into fields and pulls result_code out of the
 * "&"-separated result string. The success rule is in the class comment; this class only parses,
 * and callers compare the values.
 */
package com.obvilor.dreamgo.pay.ali;

import java.util.Map;

/**
 * 支付宝授权结果，resultStatus 为 9000 且 result_code 为 200 表示成功
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    /**
     * @param removeBrackets 是否去掉 result 中各值两端的引号/括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null, and so does a missing key.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // result 形如 success=true&result_code=200&auth_code=xxx
        for (String item : result.split("&")) {
            // If result_code appears more than once, the last one wins; with no such item
            // resultCode stays null.
            if (item.startsWith("result_code=")) {
                resultCode = item.substring("result_code=".length());
                if (removeBrackets) {
                    // Strips leading quotes or braces and trailing quotes or braces: "\"200\"" and
                    // "{200}" both become "200".
                    resultCode = resultCode.replaceAll("^[\"{]+|[\"}]+$", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
