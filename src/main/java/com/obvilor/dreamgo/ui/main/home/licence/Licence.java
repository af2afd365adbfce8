/*
 * Serializable driving-licence record. LicenceActivity fills it from the OCR JSON with Gson, adds
 * idNum and returnTime from its input, and keeps the dates as text until display.
 */
package com.obvilor.dreamgo.ui.main.home.licence;

import com.obvilor.dreamgo.ui.main.ImagePath;

import java.io.Serializable;

/**
 * 驾驶证信息
 */
public class Licence implements Serializable {
    public String licenceId;
    /**
     * 身份证号，用于与驾驶证号对比
     */
    public String idNum;
    /**
     * 还车时间，用于与有效期对比
     */
    public Long returnTime;
    public String expiryDate;
    public String signDate;
    public String firstTime;
    public ImagePath mLicenceImg;
    public String name;
    public String gender;
    public String country;
    public String birthday;
    public String carType;
    public String address;
}
