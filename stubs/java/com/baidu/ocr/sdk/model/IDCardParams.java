// Stand-in for Baidu OCR's IDCardParams (com.baidu.ocr.sdk): the card image and the side to read.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";
    private File mImageFile;
    private String mIdCardSide;

    public File getImageFile() { return mImageFile; }

    public void setImageFile(File imageFile) { mImageFile = imageFile; }

    /** The stand-in reads text, which has no direction. */
    public void setDetectDirection(boolean detectDirection) { }

    public String getIdCardSide() { return mIdCardSide; }

    public void setIdCardSide(String idCardSide) { mIdCardSide = idCardSide; }
}
