// Stand-in for jeasonlzy ImagePicker (com.lzy.imagepicker.ImagePicker): the singleton configuration that
// ImageGridActivity reads, and the result code/extra it answers with. It always picks one image.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static ImagePicker sInstance;
    private boolean mShowCamera = true, mCrop = true;
    private int mFocusWidth, mFocusHeight, mOutPutX, mOutPutY;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) sInstance = new ImagePicker();
        return sInstance;
    }

    /** The stand-in's grid shows no thumbnails, so the loader is not kept. */
    public void setImageLoader(ImageLoader imageLoader) { }

    public boolean isShowCamera() { return mShowCamera; }

    public void setShowCamera(boolean showCamera) { mShowCamera = showCamera; }

    public boolean isCrop() { return mCrop; }

    public void setCrop(boolean crop) { mCrop = crop; }

    /** The saved file is the crop itself, so there is nothing more to save. */
    public void setSaveRectangle(boolean saveRectangle) { }

    /** One image is picked whatever the limit and mode. */
    public void setSelectLimit(int selectLimit) { }

    public void setMultiMode(boolean multiMode) { }

    /** The crop is always the focus rectangle. */
    public void setStyle(CropImageView.Style style) { }

    public int getFocusWidth() { return mFocusWidth; }

    public void setFocusWidth(int focusWidth) { mFocusWidth = focusWidth; }

    public int getFocusHeight() { return mFocusHeight; }

    public void setFocusHeight(int focusHeight) { mFocusHeight = focusHeight; }

    public int getOutPutX() { return mOutPutX; }

    public void setOutPutX(int outPutX) { mOutPutX = outPutX; }

    public int getOutPutY() { return mOutPutY; }

    public void setOutPutY(int outPutY) { mOutPutY = outPutY; }
}
