/*
 * Static factories for the JOS clients: each one checks its argument with Checker.assertNonNull
 * before building the client. The variants that take an Activity also record it as the current
 * activity in InnerActivityManager, and NoticeTaskApiCall later takes the activity it launches
 * notices from there.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.jos.product.ProductClient;
import com.huawei.hms.jos.product.ProductClientImpl;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.utils.Checker;

public final class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity, SignInHuaweiId signInHuaweiId) {
        Checker.assertNonNull(activity);
        // The activity is registered before the client exists, so later notice launches find this
        // activity.
        InnerActivityManager.get().setCurrentActivity(activity);
        return new JosAppsClientImpl(activity, signInHuaweiId);
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        Checker.assertNonNull(activity);
        InnerActivityManager.get().setCurrentActivity(activity);
        return new AppUpdateClientImpl(activity);
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        // This Context variant leaves the current activity unchanged.
        Checker.assertNonNull(context);
        return new AppUpdateClientImpl(context);
    }

    public static ProductClient getProductClient(Context context) {
        Checker.assertNonNull(context);
        return new ProductClientImpl(context);
    }
}
