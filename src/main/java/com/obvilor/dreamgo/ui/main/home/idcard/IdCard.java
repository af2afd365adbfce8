/*
 * Serializable holder, passed between screens as an Intent extra, for ID card details read by OCR
 * and the uploaded front and back images. checkOcrResult decides whether the card is complete
 * enough to confirm. getWord unwraps OCR words and returns null when the word is missing.
 */
package com.obvilor.dreamgo.ui.main.home.idcard;

import android.text.TextUtils;

import com.baidu.ocr.sdk.model.Word;
import com.obvilor.dreamgo.ui.main.ImagePath;

import java.io.Serializable;

/**
 * 请求实体Bean
 */
public class IdCard implements Serializable {

    public String signOrganization;
    public String birthday;
    public String address;
    public ImagePath back;
    public String name;
    public String idNum;

    /**
     * 从驾驶证上获取到，用于与身份证号做对比
     */
    public String licenceId;
    public ImagePath front;
    public String gender;
    public String startDay;
    public String endDay;
    public String nation;


    public void claerFront() {
        this.front = null;
    }

    public void clearBack() {
        this.back = null;
    }

    /**
     * 检查ocr返回的信息是否正确
     *
     * @return
     */
    public boolean checkOcrResult() {
        // True only when all of these hold: the name has at least 2 characters; birthday, address,
        // id number and both dates are non-empty; both images are set; and licenceId is empty or
        // equal to idNum. For example, the name "X" fails, while a null licenceId with everything
        // else set passes.
        return !TextUtils.isEmpty(name)
                && name.length() >= 2
                && !TextUtils.isEmpty(birthday)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(idNum)
                && !TextUtils.isEmpty(startDay)
                && !TextUtils.isEmpty(endDay)
                && front != null
                && back != null
                && (TextUtils.isEmpty(licenceId) || (licenceId.equals(idNum)));
    }

    public static String getWord(Word mWord) {
        // A missing word gives null, which callers test with TextUtils.isEmpty.
        return mWord != null ? mWord.getWords() : null;
    }

}
