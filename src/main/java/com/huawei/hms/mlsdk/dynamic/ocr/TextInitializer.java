package com.huawei.hms.mlsdk.dynamic.ocr;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 *  Obtain the remote text detector instance.
 *
 */
public class TextInitializer extends AbstractInitializer {
    private static final String TAG = TextInitializer.class.getSimpleName();

    private TextInitializer() {
    }

    /**
     * Returns the shared instance, built once on first use via the holder class.
     */
    public static TextInitializer getInstance() {
        return TextInitializer.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static TextInitializer instance = new TextInitializer();
    }

    /**
     * Holds this singleton's lock for the superclass lookup.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * remote module shutdown and release resources.
     */
    @Override
    public void release() {
    }

    /**
     *  Obtains the creator class name.
     */
    @Override
    public String getCreatorClass() {
        // Creator class name inside the remote module. It must match it.
        return "com.huawei.hms.mlkit.ocr.Creator";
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
        // Remote module name used for lookup and version checks.
        return "huawei_module_mlkit_ocr";
    }

    /**
     * Wraps the binder in the text creator interface and requests a new recognizer delegate.
     * Errors propagate to the caller.
     */
    @Override
    protected IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteTextCreator.Stub.asInterface(binder).newRemoteTextRecognizerDelegate();
    }

}
