package com.huawei.hms.mlsdk.dynamic.face;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.face.IRemoteFaceCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * The AbstractInitializer subclass is used to obtain the remote face detector instance.
 *
 */
public class FaceInitializer extends AbstractInitializer {
    private static final String TAG = FaceInitializer.class.getSimpleName();
    private FaceInitializer() {
    }

    /**
     * The holder class creates the single instance on first call, and JVM class initialization
     * makes that thread-safe.
     */
    public static FaceInitializer getInstance() {
        return FaceInitializer.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final FaceInitializer instance = new FaceInitializer();
    }

    /**
     * This override only adds this singleton's monitor around the superclass call, so concurrent
     * callers are serialized.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * Does nothing; no resources are freed here.
     */
    @Override
    public void release() {
    }

    /**
     * obtain creator name
     *
     * @return creator class name
     */
    @Override
    public String getCreatorClass() {
        // Names the creator class that the superclass loads from the remote module. It must match
        // the class shipped in that module.
        return "com.huawei.hms.mlkit.face.FaceCreator";
    }

    /**
     * Indicates the minimum API level required by the remote module.
     */
    @Override
    protected int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Indicates the module name on the remote side.
     *
     * @return  Module naem
     */
    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_face";
    }

    /**
     * Obtain the API class name from the remote module.
     *
     * @param binder Binder of the engine's creator
     * @return IInterface The IInterface object of the calling method on the remote module.
     */
    @Override
    protected IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        // Binds the binder to the face creator interface and asks for a new detector delegate.
        // Remote failures propagate as exceptions.
        return IRemoteFaceCreator.Stub.asInterface(binder).newRemoteFaceDetectorDelegate();
    }
}
