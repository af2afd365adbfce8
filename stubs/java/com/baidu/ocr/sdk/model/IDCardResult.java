// Stand-in for Baidu OCR's IDCardResult (com.baidu.ocr.sdk): the fields read from the card; absent ones are null.
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {
    private final String mSide;
    private final Map<String, String> mFields;

    public IDCardResult(String side, Map<String, String> fields) {
        mSide = side;
        mFields = fields;
    }

    private Word word(String field) {
        String value = mFields.get(field);
        return value == null ? null : new Word(value);
    }

    public Word getIdNumber() { return word("idNumber"); }

    public Word getName() { return word("name"); }

    public Word getGender() { return word("gender"); }

    public Word getAddress() { return word("address"); }

    public Word getBirthday() { return word("birthday"); }

    public Word getEthnic() { return word("ethnic"); }

    public Word getSignDate() { return word("signDate"); }

    public Word getExpiryDate() { return word("expiryDate"); }

    public Word getIssueAuthority() { return word("issueAuthority"); }

    @Override
    public String toString() { return "IDCardResult{side=" + mSide + ", " + mFields + "}"; }
}
