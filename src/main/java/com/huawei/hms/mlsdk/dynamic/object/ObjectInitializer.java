package com.huawei.hms.mlsdk.dynamic.object;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * obtain the ObjectInitializer.
 *
 */
public class ObjectInitializer extends AbstractInitializer {
    private static final String TAG = ObjectInitializer.class.getSimpleName();

    private ObjectInitializer() {
    }

    /**
     * The single instance is built on first access through the holder class, which keeps
     * construction thread-safe.
     */
    public static ObjectInitializer getInstance() {
        return ObjectInitializer.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final ObjectInitializer instance = new ObjectInitializer();
    }

    /**
     * Synchronized on this singleton so delegate lookups do not run concurrently.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
    * obtain creator name
    * @return creator class name
    */
    @Override
    protected String getCreatorClass() {
        // Creator class the superclass resolves in the remote module. The name must match the
        // remote class.
        return "com.huawei.hms.mlkit.object.Creator";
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
     */
    @Override
    protected String getModuleName() {
        // Name the remote module is looked up by.
        return "huawei_module_mlkit_object";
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
        // Turns the binder into the object creator interface and requests a new decoder delegate.
        // Failures are thrown.
        return IRemoteObjectCreator.Stub.asInterface(binder).newRemoteObjectDecoderDelegate();
    }
}
