/*
 * Runs on-device text recognition through the shared TextAnalyzer singleton. On every call,
 * getInstance caches one analyzer per application key, swaps in the given setting, prepares the
 * engine and initialises it with the setting's language and OCR mode. processImage then recognises
 * a frame on a background task and converts the native parcel into MLText. It returns an empty
 * result when the engine is unavailable or finds no blocks.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalTextAnalyzer {

    private static String TAG = LocalTextAnalyzer.class.getSimpleName();

    private MLApplication hmsMLApp;

    private MLLocalTextSetting setting;

    /**
     * Keyed only by the application's unique key, so a later call with another setting overwrites
     * the setting of the cached analyzer.
     */
    private static Map<String, LocalTextAnalyzer> analyzerMap = new HashMap<>();

    public LocalTextAnalyzer(MLApplication hmsMLApp, MLLocalTextSetting setting) {
        this.hmsMLApp = hmsMLApp;
        // A null setting falls back to the factory default.
        if (setting == null) {
            this.setting =  new MLLocalTextSetting.Factory().create();
        } else {
            this.setting = setting;
        }
    }

    public synchronized static LocalTextAnalyzer getInstance(final MLApplication hmsMLApp, MLLocalTextSetting setting) {
        if (null == hmsMLApp || hmsMLApp.getUniqueKey() == null) {
            throw new NullPointerException();
        }
        if (setting == null) {
            setting = new MLLocalTextSetting.Factory().create();
        }
        LocalTextAnalyzer detectAnalyzer = analyzerMap.get(hmsMLApp.getUniqueKey());
        if (detectAnalyzer == null) {
            detectAnalyzer = new LocalTextAnalyzer(hmsMLApp, setting);
            analyzerMap.put(hmsMLApp.getUniqueKey(), detectAnalyzer);
        }
        // The setting is replaced and the engine prepared and initialised again on every call,
        // even when the analyzer came from the cache.
        detectAnalyzer.setSetting(setting);
        detectAnalyzer.prepare(hmsMLApp.getAppContext());
        TextDetectorOptionsParcel parcel = new TextDetectorOptionsParcel(setting.getLanguage(), setting.getOCRMode(), hmsMLApp.toBundle());
        try {
            TextAnalyzer.getInstance().initial(hmsMLApp.getAppContext(), parcel);
        } catch (Exception e) {
            SmartLog.e(TAG, "Initial failed.");
        }
        return detectAnalyzer;
    }

    public Task<MLText> processImage(final MLFrame mlFrame) {
        return Tasks.callInBackground(new Callable<MLText>() {
            @Override
            public MLText call() throws Exception {

                // skip recognition when the native engine is unavailable.
                if (!isAvailable()) {
                    return new MLText();
                }

                Bundle bundle = hmsMLApp.toBundle();
                // The setting is read when the task runs, so it reflects the most recent
                // getInstance call for this application.
                TextDetectorOptionsParcel parcel = new TextDetectorOptionsParcel(setting.getLanguage(), setting.getOCRMode(), hmsMLApp.toBundle());
                TextParcel textParcelFromNative = TextAnalyzer.getInstance().recognizeWithBitmap(hmsMLApp.getAppContext(),
                        bundle, TextUtils.convert(mlFrame), parcel);
                // A null parcel or a null or empty block list yields an empty MLText, not an
                // error.
                if (textParcelFromNative == null || textParcelFromNative.getBlocks() == null || textParcelFromNative.getBlocks().size() == 0) {
                    return new MLText();
                }

                return new MLText(textParcelFromNative.getText(),TextUtils.textParcelToBlock(textParcelFromNative));
            }
        });
    }

    /**
     * native prepare.
     *
     * @param context context
     */
    private void prepare(Context context) {
        TextAnalyzer.getInstance().prepare(context);
    }

    /**
     * Acts on the engine singleton, which every cached analyzer shares.
     */
    public void release() {
        TextAnalyzer.getInstance().release(hmsMLApp.getAppContext());
    }

    public boolean isAvailable() {
        return TextAnalyzer.getInstance().isAvailable(hmsMLApp.getAppContext());
    }


    private void setSetting(MLLocalTextSetting setting) {
        this.setting = setting;
    }
}
