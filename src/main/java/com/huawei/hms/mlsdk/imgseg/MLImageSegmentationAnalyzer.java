package com.huawei.hms.mlsdk.imgseg;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.client.RemoteImageSegmentationDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Image segmentation detection API.
 */
public class MLImageSegmentationAnalyzer extends MLAnalyzer<MLImageSegmentation> {
    private static final String TAG = MLImageSegmentationAnalyzer.class.getSimpleName();

    /**
     * One analyzer per application key and setting. Equal settings, by
     * MLImageSegmentationSetting.equals, share the same instance.
     */
    private static Map<AppSettingHolder<MLImageSegmentationSetting>, MLImageSegmentationAnalyzer> appOptionDetectMap =
            new HashMap<>();

    private MLApplication app;

    private MLImageSegmentationSetting options;

    /**
     * Constructor of MLImageSegmentationAnalyzer, users should not build it directly,
     * please use {@code create} to create it.
     *
     * @param app ML application instance.
     * @param setting Custom settings.
     */
    private MLImageSegmentationAnalyzer(MLApplication app, MLImageSegmentationSetting setting) {
        this.app = app;
        options = setting;
    }

    /**
     * Obtain the analyzer for the given application and setting, reusing an existing one if present,
     * and prepare and initialize the remote decoder.
     *
     * @param app ML application instance.
     * @param setting Custom settings.
     */
    public static synchronized MLImageSegmentationAnalyzer create(MLApplication app,
            MLImageSegmentationSetting setting) {
        // The key combines the application's unique key with the setting. So a second create with
        // an equal setting returns the cached analyzer.
        AppSettingHolder<MLImageSegmentationSetting> optionHolder =
                AppSettingHolder.create(app.getUniqueKey(), setting);
        MLImageSegmentationAnalyzer analyzer = appOptionDetectMap.get(optionHolder);
        if (analyzer == null) {
            analyzer = new MLImageSegmentationAnalyzer(app, setting);
            appOptionDetectMap.put(optionHolder, analyzer);
        }
        // Runs on every create, including when the analyzer is reused. It loads the dynamic module
        // and triggers a download if needed before initial asks for its delegate.
        RemoteImageSegmentationDecoder.getInstance().prepare(app.getAppContext());
        final ImageSegmentationOptionsParcel options = new ImageSegmentationOptionsParcel(setting.getAnalyzerType(),
                setting.isExact(), setting.getScene(), app.toBundle(), 1);
        // A failed initial here does not fail create. detect tries initialization again while the
        // decoder is not yet initialised.
        RemoteImageSegmentationDecoder.getInstance().initial(app.getAppContext(), options);
        return analyzer;
    }

    /**
     * Image segmentation and detection.
     *
     * @param mlFrame Image object using {@code MLFrame}.
     *
     * @return  The result of the detection.
     */
    @Override
    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame mlFrame) {
        // Frame preparation runs on the caller's thread; only the remote detect runs in the
        // background.
        mlFrame.initialize();
        final MLFrame mlframe = mlFrame.getFrame(false, true);
        final ImageSegmentationOptionsParcel optionsParcel = new ImageSegmentationOptionsParcel(options.getAnalyzerType(),
                options.isExact(), options.getScene(), app.toBundle(), 1);
        // If the module is unavailable or detection fails, the task still succeeds, with a result
        // whose masks and bitmaps may be null.
        return Tasks.callInBackground(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() throws Exception {
                // Runtime data is read when the task runs, not when it is submitted.
                Bundle runTimeData = app.toBundle();
                ImageSegmentationDetectorParcel parcel = RemoteImageSegmentationDecoder.getInstance()
                        .detect(app.getAppContext(), runTimeData, mlframe, optionsParcel);
                return convert(parcel, optionsParcel);
            }
        });
    }

    /**
     * Image segmentation and detection.
     *
     * @param mlFrame Image object using {@code MLFrame}.
     *
     * @return  The result of the detection.
     */
    @Override
    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame mlFrame) {
        // Rejects null before the frame is touched.
        if (mlFrame == null) {
            throw new IllegalArgumentException("No frame found.");
        }
        mlFrame.initialize();
        final MLFrame frame = mlFrame.getFrame(false, true);
        final ImageSegmentationOptionsParcel optionsParcel = new ImageSegmentationOptionsParcel(options.getAnalyzerType(),
                options.isExact(), options.getScene(), app.toBundle(), 1);
        Bundle runTimeData = app.toBundle();
        ImageSegmentationDetectorParcel parcel = RemoteImageSegmentationDecoder.getInstance()
                .detect(app.getAppContext(), runTimeData, frame, optionsParcel);
        final MLImageSegmentation result = convert(parcel, optionsParcel);
        SparseArray<MLImageSegmentation> sparseArray = new SparseArray<>();
        // The single result is always stored under key 0.
        sparseArray.put(0, result);
        return sparseArray;
    }

    /**
     * Fields are taken as the decoder returned them. An empty parcel gives a result with all
     * fields null, and the scene setting may leave some of them empty.
     */
    private static MLImageSegmentation convert(final ImageSegmentationDetectorParcel parcel,
            final ImageSegmentationOptionsParcel options) {
        return new MLImageSegmentation(parcel.masks, parcel.foreground, parcel.grayscale, parcel.original);
    }

    /**
     * Stop the task of image segmentation detection and release detection resource.
     */
    @Override
    public void stop() throws IOException {
        // The decoder is a process-wide singleton, so this releases it for every analyzer, not
        // just this one.
        RemoteImageSegmentationDecoder.getInstance().release(app.getAppContext());
    }
}
