package com.huawei.hms.mlsdk.text;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.internal.client.CloudTextAnalyzer;
import com.huawei.hms.mlsdk.text.internal.client.LocalTextAnalyzer;
import com.huawei.hms.mlsdk.text.internal.client.NativeTextAnalyzer;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Text detector. Identify text information from an image, supporting device-side and cloud-side text detection.
 * This class maintains the same design pattern as {@link com.huawei.hms.mlsdk.common.MLAnalyzer}
 *
 */
public class MLTextAnalyzer extends MLAnalyzer<MLText.Block> implements Closeable {
    /**
     * Indicates text type: device-side text detection.
     *
     */
    public static final int OCR_LOCAL_TYPE = 0;

    /**
     * Indicates text type: cloud-side text detection.
     *
     */
    public static final int OCR_REMOTE_TYPE = 1;

    private final int analyseType;

    public int getAnalyseType() {
        return analyseType;
    }

    private LocalTextAnalyzer localTextAnalyzer;

    private final CloudTextAnalyzer cloudTextAnalyzer;

    private NativeTextAnalyzer nativeTextAnalyzer;

    /**
     * Caches wrappers keyed by the underlying analyzer, so create() returns the same
     * MLTextAnalyzer for the same key. Access happens only inside the synchronized create(), and
     * entries are never removed.
     */
    private static Map<LocalTextAnalyzer, MLTextAnalyzer> localTextRecognizer =
        new HashMap<LocalTextAnalyzer, MLTextAnalyzer>();

    private static Map<CloudTextAnalyzer, MLTextAnalyzer> cloudTextRecognizer =
        new HashMap<CloudTextAnalyzer, MLTextAnalyzer>();

    /**
     * Used only by Factory. This instance works through analyseFrame. Because localTextAnalyzer
     * and cloudTextAnalyzer are null here, asyncAnalyseFrame returns an empty result.
     */
    private MLTextAnalyzer(NativeTextAnalyzer nativeTextAnalyzer) {
        super();
        this.nativeTextAnalyzer = nativeTextAnalyzer;
        this.localTextAnalyzer = null;
        this.cloudTextAnalyzer = null;
        this.analyseType = OCR_LOCAL_TYPE;
    }

    private MLTextAnalyzer(LocalTextAnalyzer textAnalyzer, CloudTextAnalyzer cloudTextAnalyzer, int analyseType) {
        super();
        this.analyseType = analyseType;
        this.localTextAnalyzer = textAnalyzer;
        this.cloudTextAnalyzer = cloudTextAnalyzer;
        this.nativeTextAnalyzer = null;
    }

    /**
     * Create a <code>MLTextAnalyzer</code> instance.
     *
     * @param app Application instance.
     * @param localConfiguration Device-side text setting.
     * @param cloudtextConfiguration Cloud-side text setting.
     * @param isLocal true indicates to use local detection, false indicates to use cloud detection.
     * @return <code>MLTextAnalyzer</code> instance.
     */
    synchronized public static MLTextAnalyzer create(MLApplication app,
        MLLocalTextSetting localConfiguration, MLRemoteTextSetting cloudtextConfiguration, boolean isLocal) {
        // Missing settings are filled with factory defaults, but only for the branch that is used.
        // The other setting is ignored.
        if (!isLocal && cloudtextConfiguration == null) {
            cloudtextConfiguration = new MLRemoteTextSetting.Factory().create();
        }
        if (isLocal && localConfiguration == null) {
            localConfiguration = new MLLocalTextSetting.Factory().create();
        }

        if (isLocal) {
            LocalTextAnalyzer localTextAnalyzer = LocalTextAnalyzer.getInstance(app, localConfiguration);
            // If getInstance returns an analyzer seen before, the wrapper made earlier for it is
            // reused.
            MLTextAnalyzer localTextRecognizer = MLTextAnalyzer.localTextRecognizer.get(localTextAnalyzer);
            if (localTextRecognizer == null) {
                localTextRecognizer = new MLTextAnalyzer(localTextAnalyzer, null, OCR_LOCAL_TYPE);
                MLTextAnalyzer.localTextRecognizer.put(localTextAnalyzer, localTextRecognizer);
            }
            // A cached wrapper may have lost its analyzer through release(). It is reattached here
            // so the reused instance works again.
            if (localTextRecognizer.localTextAnalyzer == null) {
                localTextRecognizer.localTextAnalyzer = localTextAnalyzer;
            }
            return localTextRecognizer;
        }

        CloudTextAnalyzer cloudTextAnalyzer = CloudTextAnalyzer.create(app, cloudtextConfiguration);
        MLTextAnalyzer cloudTextRecognizer = MLTextAnalyzer.cloudTextRecognizer.get(cloudTextAnalyzer);
        if (cloudTextRecognizer == null) {
            cloudTextRecognizer = new MLTextAnalyzer(null, cloudTextAnalyzer, OCR_REMOTE_TYPE);
            MLTextAnalyzer.cloudTextRecognizer.put(cloudTextAnalyzer, cloudTextRecognizer);
        }
        return cloudTextRecognizer;
    }

    /**
     * Convert {@link MLFrame} to call the text detector for text recognition.
     *
     * @param mlFrame Image frame.
     * @return Text recognition result.
     */
    public Task<MLText> asyncAnalyseFrame(MLFrame mlFrame) {
        // With no async analyzer (a Factory-built instance, or a local one after release) the task
        // completes with an empty MLText instead of failing.
        if (localTextAnalyzer == null && cloudTextAnalyzer == null) {
            return Tasks.call(new HmsMLVisionTextTask());
        }
        // From here mlFrame must be non-null, otherwise a NullPointerException is thrown.
        mlFrame.initialize();
        MLFrame frame = mlFrame.getFrame(false, true);
        // The local analyzer takes priority. Instances from create() hold only one of the two.
        if (localTextAnalyzer != null) {
            return localTextAnalyzer.processImage(frame);
        }
        return cloudTextAnalyzer.processImage(frame);
    }

    private static class HmsMLVisionTextTask implements Callable<MLText> {
        public HmsMLVisionTextTask() {
        }

        @Override
        public MLText call() throws Exception {
            return new MLText();
        }
    }

    /**
     * Close the detector.
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        release();
    }

    /**
     * Stop the detector and release related resources.
     *
     * @throws IOException
     */
    public void stop() throws IOException {
        // Same as close(): both only call release().
        release();
    }

    /**
     * Call a device-side text detector to perform text recognition.
     *
     * @param mlFrame Image frame for text detection
     * @return Collection of text recognition results
     */
    public SparseArray<MLText.Block> analyseFrame(MLFrame mlFrame) {
        // A null frame is rejected before any work is done.
        if (mlFrame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        mlFrame.initialize();
        MLFrame frame = mlFrame.getFrame(false, true);
        // Precondition: the instance was built by Factory and has not been released. Otherwise
        // nativeTextAnalyzer is null here.
        return this.nativeTextAnalyzer.analyse(frame);
    }

    /**
     * Check whether the device-side text detector has been instantiated.
     * If yes, the detector can be used for text detection.
     *
     * @return true or false
     */
    public boolean isAvailable() {
        // Cloud-only instances, and any instance after release, report false.
        if (this.nativeTextAnalyzer != null) {
            return this.nativeTextAnalyzer.isAvailable();
        } else if (this.localTextAnalyzer != null) {
            return this.localTextAnalyzer.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Release text detector resources.
     */
    public void release() {
        // Releases and nulls the native and local analyzers, so a repeated call skips them. The
        // cloud analyzer is left as is, and the wrapper stays in the static cache, where a later
        // create() reattaches the local analyzer.
        super.destroy();
        if (this.nativeTextAnalyzer != null) {
            this.nativeTextAnalyzer.release();
            this.nativeTextAnalyzer = null;
        }

        if (this.localTextAnalyzer != null) {
            this.localTextAnalyzer.release();
            this.localTextAnalyzer = null;
        }
    }

    /**
     * Used to create a <code>MLTextAnalyzer</code> object.
     * If no configuration is set, the default text recognition configuration is used.
     *
     */
    public static class Factory {
        private MLLocalTextSetting.Factory localTextSettingFactory;
        private Context mContext;

        /**
         * Builds on-device settings only. Cloud options cannot be set through this factory.
         */
        public Factory(Context context) {
            this.localTextSettingFactory = new MLLocalTextSetting.Factory();
            mContext = context;
        }

        /**
         * Set text language to be detected.
         *
         * @param language Language to be detected.
         * @return Factory
         */
        public Factory setLanguage(String language) {
            this.localTextSettingFactory.setLanguage(language);
            return this;
        }

        /**
         * Set the device-side OCR mode.
         *
         * @param mode Selectable modes: {@link MLLocalTextSetting#OCR_DETECT_MODE} and
         *             {@link MLLocalTextSetting#OCR_TRACKING_MODE}
         * @return Factory
         */
        public Factory setLocalOCRMode(int mode) {
            this.localTextSettingFactory.setOCRMode(mode);
            return this;
        }

        /**
         * Create a <code>MLTextAnalyzer</code> instance.
         *
         * @return <code>MLTextAnalyzer</code> instance.
         */
        public MLTextAnalyzer create() {
            // Every call makes a new native analyzer and a new wrapper, unlike the cached
            // instances returned by create().
            NativeTextAnalyzer nativeTextAnalyzer = new NativeTextAnalyzer(mContext, localTextSettingFactory.create());
            return new MLTextAnalyzer(nativeTextAnalyzer);
        }
    }
}
