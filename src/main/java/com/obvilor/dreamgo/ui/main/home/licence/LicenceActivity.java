/*
 * Lets the user pick or shoot a licence photo, reads it by OCR, checks it, uploads the image and
 * returns the new Licence. The incoming Licence only supplies idNum and returnTime. mNewLicence
 * starts as a copy of those two and is replaced by each OCR reading. The flow is: tap the image,
 * ImageGridActivity, onActivityResult, ocrLicence, the checks, IdCardPresenter.uploadFile, then
 * onUploadFile, which enables the confirm button. The OCR token is requested in bindView; until it
 * arrives, a picked image is shown but not read.
 */
package com.obvilor.dreamgo.ui.main.home.licence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.GlideImageLoader;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardContract;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardPresenter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传驾驶证：OCR 识别驾驶证照片，校验证号与身份证号、有效期与还车时间，上传图片后以结果码 1000 返回 Licence
 */
public class LicenceActivity extends BaseActivity<IdCardPresenter> implements IdCardContract.View, RxView.Action1 {
    /**
     * Request code that onActivityResult uses to recognise the picker's answer.
     */
    private static final int IMAGE_LICENCE_PICKER = 203;
    /** Upload type of a driving licence (an ID card is 5). */
    private static final String PATH_TYPE_LICENCE = "6";
    private ImageView iv_licence;
    private TextView tv_result, tv_name, tv_licence_id, tv_car_type, tv_first_time, tv_validity, tv_sure;
    /**
     * Filled asynchronously by initAccessToken; checkTokenStatus reads it before each recognition.
     */
    private String mAccessToken;
    /**
     * 传入的驾驶证（带 idNum、returnTime）
     */
    private Licence mLicence;
    /**
     * The Licence sent back on confirm. It gets its image path only after a successful upload and
     * is reset to the idNum/returnTime copy when OCR fails.
     */
    private Licence mNewLicence;

    @Override
    public IdCardPresenter getPresenter() {
        return new IdCardPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_licence;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // A missing extra gives an empty Licence, so idNum and returnTime are null and both checks
        // in ocrLicence are skipped.
        mLicence = (Licence) getIntent().getSerializableExtra("licence");
        if (mLicence == null)
            mLicence = new Licence();
        // Must come after mLicence is set, because it copies idNum and returnTime from it.
        mNewLicence = newLicence();
    }

    /**
     * 新的驾驶证只带上用于校验的身份证号和还车时间，须重新识别后才能确认
     */
    private Licence newLicence() {
        Licence mTemp = new Licence();
        mTemp.idNum = mLicence.idNum;
        mTemp.returnTime = mLicence.returnTime;
        return mTemp;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上传驾驶证");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        iv_licence = findViewById(R.id.iv_licence);
        tv_result = findViewById(R.id.tv_result);
        tv_name = findViewById(R.id.tv_name);
        tv_licence_id = findViewById(R.id.tv_licence_id);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_first_time = findViewById(R.id.tv_first_time);
        tv_validity = findViewById(R.id.tv_validity);
        tv_sure = findViewById(R.id.tv_sure);
        // Only a successful onUploadFile enables it, even when an earlier licence is displayed.
        tv_sure.setEnabled(false);
        // 显示上次上传的驾驶证
        if (mLicence.mLicenceImg != null) {
            GlideApp.with(this).load(mLicence.mLicenceImg.imageUrl).into(iv_licence);
            showLicence(mLicence);
        }
        RxView.setOnClickListeners(this, iv_back, iv_licence, tv_sure);

        initImagePicker();

        // The token request is asynchronous, so an image chosen before it answers is shown but not
        // recognised.
        initAccessToken();
    }

    private void initImagePicker() {
        // The crop frame is the screen width minus 16dp, with height kept in the 88:60 card shape.
        // For example, width 1064 px gives 1064 * 60 / 88 = 725 px after integer division.
        int width = ContextUtils.getSreenWidth() - ContextUtils.dip2px(this, 16);
        // 驾驶证 88mm x 60mm
        int height = width * 60 / 88;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(height);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
    }

    private void showLicence(Licence mData) {
        tv_name.setText(mData.name);
        tv_licence_id.setText(mData.licenceId);
        tv_car_type.setText(mData.carType);
        tv_first_time.setText(formatDate(mData.firstTime));
        // Shows "sign—expiry". With no expiry date the whole text is blank, even if a sign date
        // exists.
        tv_validity.setText(TextUtils.isEmpty(mData.expiryDate) ? "" : formatDate(mData.signDate) + "—" + formatDate(mData.expiryDate));
    }

    private String formatDate(String mDate) {
        // Empty or null dates give "" instead of being parsed.
        return TextUtils.isEmpty(mDate) ? "" : DateUtils.formatSchedules(DateUtils.parseLicence(mDate));
    }

    /**
     * 检查ocr或者token获取是否失效
     */
    public boolean checkTokenStatus() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    public void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 获取失败时 mAccessToken 为空，本页不会进行识别
                mAccessToken = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {

            }
        }, getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR instance used by this screen once it is destroyed.
        OCR.getInstance(this).release();
    }

    /**
     * 识别驾驶证：结果 JSON 的字段名即 Licence 的字段名，日期为 yyyyMMdd
     */
    private void ocrLicence(final String mFilePath) {
        // The dialog cannot be cancelled; it is closed by showError on failure or by onUploadFile
        // after the upload.
        SYSDiaLogUtils.showProgressDialog(LicenceActivity.this, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, "识别中...", false, null);
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(mFilePath));
        OCR.getInstance(LicenceActivity.this).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                Licence mRead;
                try {
                    // Any JSON parse failure is treated like an unreadable licence.
                    mRead = new Gson().fromJson(result.getJsonRes(), Licence.class);
                } catch (Exception e) {
                    mRead = null;
                }
                // A reading without a licence number or expiry date takes the same path as an OCR
                // error (onError(null)), which also resets mNewLicence.
                if (mRead == null || TextUtils.isEmpty(mRead.licenceId) || TextUtils.isEmpty(mRead.expiryDate)) {
                    onError(null);
                    return;
                }
                // Copied onto the reading so the returned Licence keeps the values it is checked
                // against.
                mRead.idNum = mLicence.idNum;
                mRead.returnTime = mLicence.returnTime;
                mNewLicence = mRead;
                showLicence(mNewLicence);
                // 与身份证号对比
                if (!TextUtils.isEmpty(mNewLicence.idNum) && !mNewLicence.idNum.equals(mNewLicence.licenceId)) {
                    showError("身份证信息与驾驶证信息不匹配");
                    return;
                }
                // 还车时间不能晚于驾驶证有效期
                if (mNewLicence.returnTime != null && mNewLicence.returnTime > DateUtils.parseLicence(mNewLicence.expiryDate)) {
                    showError("您选择的还车时间超过驾驶证有效期");
                    return;
                }
                tv_result.setVisibility(View.GONE);
                // 识别进度框在 onUploadFile 中关闭
                mPresenter.uploadFile(mFilePath, PATH_TYPE_LICENCE);
            }

            @Override
            public void onError(OCRError error) {
                // Drops any earlier reading so a failed scan cannot be confirmed with stale data.
                mNewLicence = newLicence();
                showLicence(mNewLicence);
                showError("驾驶证识别失败");
            }
        });
    }

    private void showError(String msg) {
        // Every failure path ends here, so this is where the recognition dialog closes and confirm
        // is turned off.
        SYSDiaLogUtils.dismissProgress();
        tv_sure.setEnabled(false);
        tv_result.setText(msg);
        tv_result.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFile(ImagePath mImagePath, LoadingResult mLoadingResult) {
        // Closes the dialog that ocrLicence left open for the upload.
        SYSDiaLogUtils.dismissProgress();
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            // Only at this point is mNewLicence complete (reading, check values and image path),
            // so confirm is enabled.
            mNewLicence.mLicenceImg = mImagePath;
            tv_sure.setEnabled(true);
        } else {
            tv_sure.setEnabled(false);
            ToastUtils.showSingle(mLoadingResult.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS is the picker's success code; cancelled or foreign results are
        // ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == IMAGE_LICENCE_PICKER) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                // Disabled at once so a previous upload cannot be confirmed while a new image is
                // being read.
                tv_sure.setEnabled(false);
                GlideApp.with(LicenceActivity.this).load(images.get(0).path).into(iv_licence);
                // Without a token the image is only displayed and confirm stays disabled.
                if (checkTokenStatus()) {
                    ocrLicence(images.get(0).path);
                }
            }
        }
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_licence:
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_LICENCE_PICKER);
                break;
            case R.id.tv_sure:
                Intent mIntent = new Intent();
                mIntent.putExtra("licence", mNewLicence);
                // Result code 1000 tells the caller to read the "licence" extra.
                setResult(1000, mIntent);
                finish();
                break;
        }
    }
}
