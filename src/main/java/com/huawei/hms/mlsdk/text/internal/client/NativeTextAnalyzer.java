package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;

/**
 *  Overall process of native analysis
 */
public class NativeTextAnalyzer {
    private final Context mContext;
    private final MLLocalTextSetting settings;
    private final MLApplication hmsMLApp;

    /**
     * constructor method
     *
     * @param context native context
     */
    public NativeTextAnalyzer(Context context, MLLocalTextSetting options) {
        mContext = context;
        hmsMLApp = MLApplication.initialize(context);
        if (null == options) {
            settings = new MLLocalTextSetting.Factory().create();
        } else {
            this.settings = options;
        }

        // prepare native engine
        prepare(context);
    }

    /**
     * native analyse
     *
     * @param mlFrame frame to be analyzed
     * @return SparseArray
     */
    public SparseArray<MLText.Block> analyse(MLFrame mlFrame) {
        // whether the native engine is available.
        if (!isAvailable()) {
            return new SparseArray<>();
        }

        if (mlFrame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }

        Bundle bundle = hmsMLApp.toBundle();
        TextDetectorOptionsParcel parcel = new TextDetectorOptionsParcel(settings.getLanguage(), settings.getOCRMode(), bundle);

        SparseArray<MLText.Block> res;

        // Any exception during recognition or conversion is thrown on, so callers can tell a
        // failure from a frame with no text.
        try {
             res = TextUtils.textParcelToBlock(TextAnalyzer.getInstance().recognizeWithBitmap(mContext, bundle,
                    TextUtils.convert(mlFrame), parcel));
        } catch (Exception e) {
            throw new IllegalStateException("Failed to analyse the frame.", e);
        }
        return res;
    }

    /**
     * native prepare.
     *
     * @param context context
     */
    public void prepare(Context context) {
        TextAnalyzer.getInstance().prepare(context);
    }

    public void release() {
        TextAnalyzer.getInstance().release(hmsMLApp.getAppContext());
    }

    public boolean isAvailable() {
        return TextAnalyzer.getInstance().isAvailable(hmsMLApp.getAppContext());
    }
}
