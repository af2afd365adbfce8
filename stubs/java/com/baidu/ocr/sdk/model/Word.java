// Stand-in for Baidu OCR's Word (com.baidu.ocr.sdk): one recognised field's text.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String mWords;

    public Word(String words) { mWords = words; }

    public String getWords() { return mWords; }

    @Override
    public String toString() { return mWords; }
}
