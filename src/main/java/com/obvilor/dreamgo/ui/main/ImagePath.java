/*
 * Holds the upload result returned in HttpResult's data by ApiService.uploadFile.
 */
package com.obvilor.dreamgo.ui.main;

import java.io.Serializable;

/**
 * 上传图片结果：imagePath 提交给服务端，imageUrl 用于显示
 */
public class ImagePath implements Serializable {
    public String imagePath;
    public String imageUrl;
}
