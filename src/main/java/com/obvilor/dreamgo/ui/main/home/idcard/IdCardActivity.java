/*
 * Collects both sides of a driver's ID card. The user picks an image for each side, OCR reads it,
 * and on success the presenter uploads it. getIntentValue copies licenceId from any incoming card
 * into a new mNewIdCard. mNewIdCard gathers fields from both OCR passes and both upload results.
 * mTempView records which side was picked last, so onUploadFile knows where to store the returned
 * path. The confirm button is enabled only when checkOcrResult passes, and confirming returns
 * mNewIdCard with result code 1000.
 */
package com.obvilor.dreamgo.ui.main.home.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.GlideImageLoader;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class IdCardActivity extends BaseActivity<IdCardContract.Presenter> implements IdCardContract.View, RxView.Action1 {
    /**
     * Request codes that tell onActivityResult which side's picker returned.
     */
    private static final int IMAGE_IDCARD_BACK_PICKER = 202;
    private static final int IMAGE_IDCARD_FRONT_PICKER = 201;
    private ImageView iv_idcard_front, iv_idcard_back;
    private TextView tv_result,//人像页识别失败
            tv_name,
            tv_idcard,
            tv_sure,
            tv_error_msg;//国徽页识别失败
    private TextView tv_title_des;
    /**
     * View of the side picked most recently; onActivityResult sets it and onUploadFile reads it,
     * so only one pending side is tracked at a time.
     */
    private View mTempView;
    /**
     * Empty until initAccessToken succeeds; checkTokenStatus gates OCR on it.
     */
    private String mAccessToken;
    /**
     * Card received under "idcard"; it is used only to prefill images and text and to supply
     * licenceId.
     */
    private IdCard mIdCard;
    /**
     * Created fresh on each open, so recognised fields and images from an earlier visit are not
     * carried over.
     */
    private IdCard mNewIdCard;

    @Override
    public IdCardContract.Presenter getPresenter() {
        return new IdCardPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace_idcard;
    }

    private void initImagePicker() {
        // The crop box is the screen width minus 16dp, and its height is width*151/240 with
        // integer division. For example, a 1080px width minus 48px gives 1032 wide and 649 high.
        int width = ContextUtils.getSreenWidth() - ContextUtils.dip2px(this, 16);
        int height = width * 151 / 240;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        // Single selection with a rectangular crop, so each side yields exactly one file of the
        // computed size.
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(width);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(height);//保存文件的高度。单位像素
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mIdCard = (IdCard) getIntent().getSerializableExtra("idcard");
        mNewIdCard = new IdCard();
        // Only licenceId carries over; the front-side OCR check compares it with the recognised id
        // number.
        if (mIdCard != null)
            this.mNewIdCard.licenceId = mIdCard.licenceId;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上传身份证");
        tv_title.setTextColor(ContextUtils.getColor(R.color.black));
        tv_title_des = findViewById(R.id.tv_title_des);
        tv_title_des.setText(Html.fromHtml("请上传<font color='#6BAAFB'>驾驶员</font>本人身份证"));
        tv_result = findViewById(R.id.tv_result);

        tv_name = findViewById(R.id.tv_name);
        tv_idcard = findViewById(R.id.tv_idcard);
        tv_error_msg = findViewById(R.id.tv_error_msg);

        SmartRefreshLayout mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        iv_idcard_front = findViewById(R.id.iv_idcard_front);
        iv_idcard_back = findViewById(R.id.iv_idcard_back);
        // Prefills only when both images exist. Each view's tag stores its ImagePath under the
        // view's own id, the same key onUploadFile uses. These images are not copied into
        // mNewIdCard.
        if (mIdCard != null && mIdCard.front != null && mIdCard.back != null) {
            ImagePath mFront = mIdCard.front;
            iv_idcard_front.setTag(R.id.iv_idcard_front, mFront);
            GlideApp.with(this).load(mFront.imageUrl).placeholder(R.mipmap.ic_idcard_front).into(iv_idcard_front);
            ImagePath mBack = mIdCard.back;
            iv_idcard_back.setTag(R.id.iv_idcard_back, mBack);
            GlideApp.with(this).load(mBack.imageUrl).placeholder(R.mipmap.ic_idcard_back).into(iv_idcard_back);

            if (!TextUtils.isEmpty(mIdCard.name))
                tv_name.setText(mIdCard.name);
            if (!TextUtils.isEmpty(mIdCard.idNum))
                tv_idcard.setText(mIdCard.idNum);

        }
        tv_sure = findViewById(R.id.tv_sure);

        RxView.setOnClickListeners(this, iv_idcard_front, iv_idcard_back, tv_sure, iv_back);

        initImagePicker();

        // The token fetch is asynchronous. An error is ignored and leaves mAccessToken empty.
        initAccessToken();
    }

    /**
     * 检查ocr或者token获取是否失效
     *
     * @return
     */
    public boolean checkTokenStatus() {
        // Checks only that a token was received, not whether it has expired.
        return !TextUtils.isEmpty(mAccessToken);
    }


    public void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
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
        // 释放内存资源
        OCR.getInstance(this).release();
    }




    @Override
    public void onUploadFile(ImagePath mImagePath, LoadingResult mLoadingResult) {
        // Closes the progress dialog that ocrIdCard left open through the upload.
        SYSDiaLogUtils.dismissProgress();
        if (
                mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            // On success, tags the last-picked view with the server path, stores it as that side's
            // image, and checks completeness again. For example, a finished front with no back yet
            // leaves back null, so confirm stays disabled.
            if (mTempView != null) {
                mTempView.setTag(mTempView.getId(), mImagePath);
                if (mTempView.getId() == R.id.iv_idcard_front) {
                    mNewIdCard.front = mImagePath;
                } else if (mTempView.getId() == R.id.iv_idcard_back) {
                    mNewIdCard.back = mImagePath;
                }
                boolean checkOcrResult = mNewIdCard.checkOcrResult();
                if (checkOcrResult) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }
            }
        } else {
            // The side whose upload failed has no image, so confirm waits until it is picked again.
            tv_sure.setEnabled(false);
            if (mTempView == iv_idcard_front) {
                mNewIdCard.claerFront();
            } else if (mTempView == iv_idcard_back) {
                mNewIdCard.clearBack();
            }
            ToastUtils.showSingle(mLoadingResult.getMessage());
        }
    }

    /**
     * 识别身份证
     *
     * @param mFilePath
     * @param mIdCardSide 正面或者反面
     */
    private void ocrIdCard(final String mFilePath, final String mIdCardSide) {
        // The dialog stays up through the upload; onUploadFile, onError or the licence mismatch
        // branch closes it.
        SYSDiaLogUtils.showProgressDialog(IdCardActivity.this, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, "识别中...", false, null);
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(mFilePath));
        // Lets the OCR read photos that are rotated.
        param.setDetectDirection(true);
        // 设置身份证正反面
        param.setIdCardSide(mIdCardSide);
        OCR.getInstance(IdCardActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Log.i("result", result.toString());
                // The branch depends on the side string passed in by onActivityResult.
                if (mIdCardSide.equals("front")) {
                    // The front is accepted only with a non-empty id number and a name of at least
                    // 2 characters. Gender, address, birthday and nation are copied even when
                    // null.
                    if (!TextUtils.isEmpty(IdCard.getWord(result.getIdNumber())) && !TextUtils.isEmpty(IdCard.getWord(result.getName())) && IdCard.getWord(result.getName()).length() >= 2) {

                        mNewIdCard.gender = IdCard.getWord(result.getGender());
                        mNewIdCard.idNum = IdCard.getWord(result.getIdNumber());
                        mNewIdCard.name = IdCard.getWord(result.getName());
                        mNewIdCard.address = IdCard.getWord(result.getAddress());
                        mNewIdCard.birthday = IdCard.getWord(result.getBirthday());
                        mNewIdCard.nation = IdCard.getWord(result.getEthnic());
                        tv_name.setText(mNewIdCard.name);
                        tv_idcard.setText(mNewIdCard.idNum);
                        // 与驾驶证ID对比
                        if (!TextUtils.isEmpty(mNewIdCard.licenceId) && !mNewIdCard.licenceId.equals(mNewIdCard.idNum)) {
                            tv_result.setText("身份证信息与驾驶证信息不匹配");
                            tv_result.setVisibility(View.VISIBLE);
                            // Returns before uploading, so front stays unset and confirm stays
                            // disabled until a matching card is picked.
                            tv_sure.setEnabled(false);
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        tv_result.setVisibility(View.GONE);
                        // Path type "5" marks an ID card image, as documented in IdCardContract.
                        mPresenter.uploadFile(mFilePath, "5");

                    } else {
                        // Reuses the failure path with a null error, which onError never reads.
                        onError(null);
                    }
                } else if (mIdCardSide.equals("back")) {
                    // The back is accepted only when both the sign date and the expiry date are
                    // read; the issuing authority may be null.
                    if (!TextUtils.isEmpty(IdCard.getWord(result.getSignDate())) && !TextUtils.isEmpty(IdCard.getWord(result.getExpiryDate()))) {
                        mNewIdCard.signOrganization = IdCard.getWord(result.getIssueAuthority());
                        mNewIdCard.startDay = IdCard.getWord(result.getSignDate());
                        mNewIdCard.endDay = IdCard.getWord(result.getExpiryDate());
                        tv_error_msg.setVisibility(View.GONE);
                        mPresenter.uploadFile(mFilePath, "5");
                    } else {
                        onError(null);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Clears that side's image so an earlier upload cannot satisfy checkOcrResult; the
                // recognised text fields are left as they are.
                SYSDiaLogUtils.dismissProgress();
                tv_sure.setEnabled(false);
                if (mIdCardSide.equals("front")) {
                    mNewIdCard.claerFront();
                    tv_result.setText("人像页识别失败");
                    tv_result.setVisibility(View.VISIBLE);
                } else if (mIdCardSide.equals("back")) {
                    mNewIdCard.clearBack();
                    tv_error_msg.setText("国徽页识别失败");
                    tv_error_msg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying picked items are handled; any other result code is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_IDCARD_FRONT_PICKER) {
                //身份证正面
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && !images.isEmpty()) {
                    mTempView = iv_idcard_front;
                    GlideApp.with(IdCardActivity.this).load(images.get(0).path).into(iv_idcard_front);
                    // Without a token the image is shown, but nothing is recognised or uploaded
                    // and no message appears.
                    if (checkTokenStatus()) {
                        ocrIdCard(images.get(0).path, IDCardParams.ID_CARD_SIDE_FRONT);
                    }
                }
            } else if (data != null && requestCode == IMAGE_IDCARD_BACK_PICKER) {
                //身份证反面
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && !images.isEmpty()) {
                    mTempView = iv_idcard_back;
                    GlideApp.with(IdCardActivity.this).load(images.get(0).path).into(iv_idcard_back);
                    if (checkTokenStatus()) {
                        ocrIdCard(images.get(0).path, IDCardParams.ID_CARD_SIDE_BACK);
                    }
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
            case R.id.iv_idcard_front:
                //得到新打开Activity关闭后返回的数据
                Intent mFrontIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(mFrontIntent, IMAGE_IDCARD_FRONT_PICKER);
                break;
            case R.id.iv_idcard_back:
                //得到新打开Activity关闭后返回的数据
                Intent mBackIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(mBackIntent, IMAGE_IDCARD_BACK_PICKER);
                break;

            // Returns mNewIdCard under "idcard", the same key getIntentValue reads, then leaves
            // through onBackPressed.
            case R.id.tv_sure:
                Intent mIntent = new Intent();
                mIntent.putExtra("idcard", this.mNewIdCard);
                setResult(1000, mIntent);
                this.onBackPressed();
                break;
        }
    }


}
