package com.huawei.hms.mlsdk.dynamic.imgseg;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * To obtain the remote image segment decoder instance. The AbstractInitializer subclass is used
 * to obtain the remote image segment decoder instance.
 *
 */
public class ImageSegInitializer extends AbstractInitializer {
    private static final String TAG = ImageSegInitializer.class.getSimpleName();

    private ImageSegInitializer() {
    }

    /**
     * Returns the one shared instance, created lazily when the holder class is first initialized.
     */
    public static ImageSegInitializer getInstance() {
        return ImageSegInitializer.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static ImageSegInitializer instance = new ImageSegInitializer();
    }

    /**
     * Serializes callers on this singleton's monitor before delegating to the superclass.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * Convert the class name.
     *
     * @return creator class name
     */
    @Override
    protected String getCreatorClass() {
        // Creator class loaded by the superclass from the remote module. A mismatch with the
        // module's class means no delegate can be created.
        return "com.huawei.hms.mlkit.imgseg.Creator";
    }

    /**
     * This API needs to be implemented by subclasses to indicate the minimum API level required by the remote module.
     */
    @Override
    protected int getMinApkVersion() {
        return 10000300;
    }

    /**
     * This API needs to be implemented by subclasses to indicate the module name on the remote side.
     *
     * @return module name
     */
    @Override
    protected String getModuleName() {
        // Must equal the module name on the remote side. It is checked together with
        // getMinApkVersion.
        return "huawei_module_mlkit_imgseg";
    }

    /**
     * remote module shutdown and release resources.
     */
    @Override
    public void release() {
    }

    /**
     * Obtain the API class name from the remote module.
     *
     * @param binder Binder of the engine's creator
     * @return IInterface The IInterface object of the calling method on the remote module.
     */
    @Override
    protected IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        // Wraps the binder in the segmentation creator interface and requests a new decoder
        // delegate. Any remote failure is thrown to the caller.
        return IRemoteImageSegmentationCreator.Stub.asInterface(binder).newRemoteImageSegmentationDecoderDelegate();
    }
}
