// Stand-in for Baidu's OCR SDK (com.baidu.ocr.sdk.OCR). Getting the access token is a licence check and always
// refuses. Recognition reads the card's words from "<image file>.txt" (one Field=value a line, UTF-8) and answers
// onError when there is none. Results arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class OCR {
    private static OCR sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) sInstance = new OCR();
        return sInstance;
    }

    /** The licence file check: no licence is granted here, so it always answers onError. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        deliver(listener, null, new OCRError(110, "licence check refused: no valid OCR licence"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        Map<String, String> fields = read(params.getImageFile());
        deliver(listener, fields == null ? null : new IDCardResult(params.getIdCardSide(), fields), noWords(params.getImageFile()));
    }

    /** Answers a JSON object of the file's Field -> value pairs. */
    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        Map<String, String> fields = read(params.getImageFile());
        deliver(listener, fields == null ? null : new OcrResponseResult(new Gson().toJson(fields)), noWords(params.getImageFile()));
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    private static OCRError noWords(File image) {
        return new OCRError(216200, "no words found for " + image);
    }

    /** Posts onResult(result), or onError(error) when result is null. */
    private <T> void deliver(final OnResultListener<T> listener, final T result, final OCRError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) listener.onResult(result); else listener.onError(error);
            }
        });
    }

    /** The Field=value lines of "<image>.txt", or null when there is no such file or no field in it. */
    private static Map<String, String> read(File image) {
        File file = image == null ? null : new File(image.getPath() + ".txt");
        if (file == null || !file.isFile()) return null;
        Map<String, String> fields = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.trim().startsWith("#")) {
                    fields.put(line.substring(0, eq).replace("\uFEFF", "").trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return fields.isEmpty() ? null : fields;
    }
}
