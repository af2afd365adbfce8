// Stand-in for Baidu OCR's OcrRequestParams (com.baidu.ocr.sdk): the image of a general request (driving licence).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File mImageFile;

    public File getImageFile() { return mImageFile; }

    public void setImageFile(File imageFile) { mImageFile = imageFile; }
}
