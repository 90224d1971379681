/*
 * Runs object detection on frames through the shared RemoteObjectDecoder and turns its raw parcels
 * into MLObject results. The static create factory caches one analyzer per app key and setting
 * pair, and on every call it prepares and initialises the decoder with an options parcel built
 * from the setting. Both analyse methods rebuild that parcel for each frame, pass it to the
 * decoder's detect, and hand the result to convert. convert maps categories, keeps tracking IDs
 * only in detector mode 1 and clears the possibility for category 0. The decoder is a single
 * process-wide instance, so stop affects every analyzer.
 */
package com.huawei.hms.mlsdk.objects;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.objects.internal.client.RemoteObjectDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 物体识别
 */
public class MLObjectAnalyzer extends MLAnalyzer<MLObject> {
    private static final String TAG = MLObjectAnalyzer.class.getSimpleName();

    /**
     * Cache of analyzers keyed by app key plus setting; it is read and written only inside the
     * synchronized create.
     */
    private static Map<AppSettingHolder<MLObjectAnalyzerSetting>, MLObjectAnalyzer> appOptionDetectMap = new HashMap<>();

    private MLApplication app;

    private MLObjectAnalyzerSetting options;

    public static synchronized MLObjectAnalyzer create(MLApplication app, MLObjectAnalyzerSetting options) {

        AppSettingHolder<MLObjectAnalyzerSetting> holder = AppSettingHolder.create(app.getUniqueKey(), options);
        MLObjectAnalyzer detector = appOptionDetectMap.get(holder);

        if (detector == null) {
            detector = new MLObjectAnalyzer(app, options);
            appOptionDetectMap.put(holder, detector);
        }

        // Runs even when a cached analyzer is returned, so each create re-prepares and
        // re-initialises the shared decoder; a picture setting becomes detector mode 2 and any
        // other analyzer type becomes mode 1.
        RemoteObjectDecoder.getInstance().prepare(app.getAppContext());
        ObjectDetectorOptionsParcel optionsParcel = new ObjectDetectorOptionsParcel(
                options.getAnalyzerType() == MLObjectAnalyzerSetting.TYPE_PICTURE ? 2 : 1,
                options.isMultipleResultsAllowed(), options.isClassificationAllowed(), app.toBundle());

        RemoteObjectDecoder.getInstance().initial(app.getAppContext(), optionsParcel);

        return detector;
    }

    private MLObjectAnalyzer(MLApplication app, MLObjectAnalyzerSetting options) {
        this.app = app;
        this.options = options;
    }

    @Override
    public Task<List<MLObject>> asyncAnalyseFrame(MLFrame frame) {
        frame.initialize();
        final MLFrame mlframe = frame.getFrame(false, true);
        final ObjectDetectorOptionsParcel optionsParcel = new ObjectDetectorOptionsParcel(
                options.getAnalyzerType() == MLObjectAnalyzerSetting.TYPE_PICTURE ? 2 : 1,
                options.isMultipleResultsAllowed(), options.isClassificationAllowed(), app.toBundle());
        // Detection and conversion run inside the task; errors that the decoder catches come back
        // as an empty list, not as a failed task.
        return Tasks.call(new Callable<List<MLObject>>() {
            @Override
            public List<MLObject> call() throws Exception {
                Bundle bundle = app.toBundle();
                return convert(RemoteObjectDecoder.getInstance().detect(app.getAppContext(), bundle, mlframe, optionsParcel), optionsParcel);
            }
        });
    }

    @Override
    public SparseArray<MLObject> analyseFrame(MLFrame frame) {
        if (null == frame) {
            throw new IllegalArgumentException("No frame found.");
        }


        frame.initialize();
        MLFrame mlframe = frame.getFrame(false, true);
        ObjectDetectorOptionsParcel optionsParcel = new ObjectDetectorOptionsParcel(
                options.getAnalyzerType() == MLObjectAnalyzerSetting.TYPE_PICTURE ? 2 : 1,
                options.isMultipleResultsAllowed(), options.isClassificationAllowed(), app.toBundle());

        Bundle bundle = app.toBundle();
        List<ObjectDetectorParcel> list = RemoteObjectDecoder.getInstance().detect(app.getAppContext(), bundle, mlframe, optionsParcel);

        List<MLObject> objects = convert(list, optionsParcel);
        SparseArray<MLObject> arrays = new SparseArray<>();
        // Keys run from 0 to n-1 in detection order; an empty detection gives an empty array.
        int i = 0;
        for (MLObject obj : objects) {
            arrays.put(i++, obj);
        }
        return arrays;
    }

    private final static List<MLObject> convert(List<ObjectDetectorParcel> src, ObjectDetectorOptionsParcel options) {
        List<MLObject> dst = new ArrayList<>();
        for (ObjectDetectorParcel s : src) {
            Rect border = s.rect;
            // Example: a picture setting sends mode 2, so every tracking ID is dropped as null; a
            // video setting sends mode 1 and keeps it.
            Integer tracingId = options.detectorMode == 1 ? s.trackingId : null;
            // Compares the raw category, not the mapped type: category 0 gets a null possibility,
            // and every other category keeps the detector's confidence.
            Float possibility = MLObject.TYPE_OTHER == s.category ? null : s.confidence;
            int type = convertCategoryTo(s.category);
            MLObject obj = new MLObject(border, tracingId, possibility, type);
            dst.add(obj);
        }
        return dst;
    }

    // Maps the detector's category codes to MLObject type identities.
    private final static int convertCategoryTo(int from) {
        // Codes outside 0 to 6 keep this default and become TYPE_OTHER; for example, detector code
        // 1 yields TYPE_FURNITURE, which is 3, and code 3 yields TYPE_FOOD, which is 2.
        int to = MLObject.TYPE_OTHER;
        switch (from) {
            case 3:
                to = MLObject.TYPE_FOOD;
                break;
            case 2:
                to = MLObject.TYPE_GOODS;
                break;
            case 6:
                to = MLObject.TYPE_FACE;
                break;
            case 1:
                to = MLObject.TYPE_FURNITURE;
                break;
            case 4:
                to = MLObject.TYPE_PLACE;
                break;
            case 5:
                to = MLObject.TYPE_PLANT;
                break;
            case 0:
                to = MLObject.TYPE_OTHER;
                break;
        }
        return to;
    }

    public void stop() throws IOException {
        // Clears the shared decoder's initialised flag, so the next detect from any analyzer first
        // tries to initialise again.
        RemoteObjectDecoder.getInstance().release(app.getAppContext());
    }

}
