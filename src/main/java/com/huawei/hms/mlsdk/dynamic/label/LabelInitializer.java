package com.huawei.hms.mlsdk.dynamic.label;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.IRemoteLabelCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * LabelInitializer is used to obtain a remote label detector instance.
 *
 */
public class LabelInitializer extends AbstractInitializer {
    private static final String TAG = LabelInitializer.class.getSimpleName();

    private LabelInitializer() {
    }

    /**
     * Lazily created singleton; class initialization of the holder makes creation thread-safe.
     */
    public static LabelInitializer getInstance() {
        return LabelInitializer.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final LabelInitializer instance = new LabelInitializer();
    }

    /**
     * Adds this instance's lock around the superclass lookup so concurrent calls run one at a
     * time.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * obtain creator name.
     *
     * @return creator name
     */
    @Override
    public String getCreatorClass() {
        // Creator class name resolved in the remote module. It has to match that module exactly.
        return "com.huawei.hms.mlkit.label.LabelCreator";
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
     * @return Module naem
     */
    @Override
    protected String getModuleName() {
        // Remote module identifier. It must match the remote side for loading to succeed.
        return "huawei_module_mlkit_label";
    }

    /**
     * Obtain the API class name from the remote module.
     *
     * @param binder Binder of the engine's creator
     * @return IInterface The IInterface object of the calling method on the remote module.
     */
    @Override
    protected IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        // Converts the binder to the label creator interface and requests a new image labeler
        // delegate. Exceptions reach the caller.
        return IRemoteLabelCreator.Stub.asInterface(binder).newRemoteImageLabelerDelegate();
    }

    /**
     * remote module shutdown and release resources.
     */
    @Override
    public void release() {
    }
}
