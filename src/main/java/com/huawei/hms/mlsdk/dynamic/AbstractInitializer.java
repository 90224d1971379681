/*
 * Implements module loading for subclasses, which give the creator class name, the least service
 * version, a name for logs and the wrapping of the creator's binder. initial checks the service
 * version, then loads the creator reflectively once and keeps the wrapped delegate with the
 * application context for the getters. Every public method locks the instance, so a load and a
 * read never interleave.
 */
package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * Loads a module's creator by the class name the subclass gives, once the service that ships the
 * modules is installed at the version the module needs; without it, no delegate is handed out.
 */
public abstract class AbstractInitializer implements IInitializer {
    private static final String TAG = "AbstractInitializer";

    private IInterface dynamicDelegate;

    private Context dynamicContext;

    protected abstract String getCreatorClass();

    protected abstract int getMinApkVersion();

    protected abstract String getModuleName();

    protected abstract IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception;

    @Override
    public synchronized void initial(Context context) {
        // A failed check also drops a delegate loaded earlier, so callers see null until the
        // service meets the version again.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context, getMinApkVersion()) != HuaweiApiAvailability.SUCCESS) {
            SmartLog.e(TAG, getModuleName() + " needs the service at version " + getMinApkVersion());
            dynamicDelegate = null;
            return;
        }
        if (dynamicDelegate != null) {
            return;
        }
        try {
            // Needs a public no-argument constructor; any failure is logged and leaves the
            // delegate null.
            IInterface creator = (IInterface) Class.forName(getCreatorClass()).getDeclaredConstructor().newInstance();
            dynamicDelegate = generateDynamicDelegateBridge(creator.asBinder());
            dynamicContext = context.getApplicationContext();
        } catch (Exception e) {
            SmartLog.e(TAG, "failed to load " + getModuleName() + ": " + e);
        }
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return dynamicDelegate;
    }

    @Override
    public synchronized Context getDynamicContext() {
        return dynamicContext;
    }

    @Override
    public synchronized void release() {
        dynamicDelegate = null;
    }
}
