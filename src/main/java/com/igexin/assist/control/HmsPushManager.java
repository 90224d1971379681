/*
 * Wraps a HuaweiApiClient built with the push API to drive push registration, and checks whether
 * the device can use it. register connects the client, and the client then reports back through
 * onConnected or onConnectionFailed; on success onConnected requests a token and hands the result
 * to TokenResultCallback. unregister disconnects. Every public method swallows any Throwable, and
 * every client method checks that the client is non-null, because the constructor leaves it null
 * if building fails.
 */
package com.igexin.assist.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

public class HmsPushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener, AbstractPushManager {
    public static final String HONOR = "honor";
    public static final String HUAWEI = "huawei";
    public static final String TAG = "Assist_HmsPushManager";
    /**
     * Read once when the class loads; a null brand makes toLowerCase throw in checkHWDevice, and
     * that method's outer catch turns this into false.
     */
    private static final String brand = Build.BRAND;
    private HuaweiApiClient huaweiApiClient;

    public HmsPushManager(Context context) {
        try {
            // Registers this object as both the connection callback and the failure listener, so
            // connect results come back to onConnected or onConnectionFailed.
            this.huaweiApiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        } catch (Throwable ignored) {
        }
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public void register(Context context) {
        try {
            Log.d(TAG, "Register hmspush, pkg = " + context.getPackageName());
            if (this.huaweiApiClient != null) {
                // The token is not requested here but later, in onConnected, once the connection
                // is up.
                this.huaweiApiClient.connect();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public void unregister(Context context) {
        try {
            Log.d(TAG, "Unregister hmspush");
            if (this.huaweiApiClient != null) {
                this.huaweiApiClient.disconnect();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public void turnOnPush(Context context) {
        // Has an effect only when the client is already connected, since getToken checks
        // isConnected.
        getToken(context);
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public void turnOffPush(Context context) {
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public String getToken(Context context) {
        try {
            if (this.huaweiApiClient != null && this.huaweiApiClient.isConnected()) {
                // The pending result is dropped and no callback is attached, so the token itself
                // only arrives through the request made in onConnected.
                HuaweiPush.HuaweiPushApi.getToken(this.huaweiApiClient);
            }
        } catch (Throwable ignored) {
        }
        // Returned in every case, whether or not a token request was made.
        return "";
    }

    @Override // com.igexin.assist.control.AbstractPushManager
    public void setSilentTime(Context context, int startHour, int duration) {
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.ConnectionCallbacks
    public void onConnected() {
        try {
            Log.d(TAG, "hms push connetioned");
            if (this.huaweiApiClient != null && this.huaweiApiClient.isConnected()) {
                // Passing this lets TokenResultCallback reach the manager when the token result
                // arrives.
                HuaweiPush.HuaweiPushApi.getToken(this.huaweiApiClient).setResultCallback(new TokenResultCallback(this));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            Log.d(TAG, "hms push connetion failed");
            if (connectionResult != null) {
                Log.d(TAG, "hms push connetion failed code = " + connectionResult.getErrorCode());
            }
        } catch (Throwable ignored) {
        }
    }

    // Huawei or Honor device with a recent enough HMS package and EMUI API level above 9
    public static boolean checkHWDevice(Context context) {
        try {
            // Lowercasing makes brands such as "HUAWEI" or "Honor" match.
            if (!TextUtils.equals(HUAWEI, brand.toLowerCase()) && !TextUtils.equals(HONOR, brand.toLowerCase())) {
                return false;
            }
            // Throws if the package is not installed, which the outer catch turns into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            int emuiApiLevel = 0;
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                // Reads the hidden SystemProperties class through reflection; a missing or
                // non-numeric value leaves the level at 0, which fails the check below, while "10"
                // gives 10 and passes.
                emuiApiLevel = Integer.parseInt((String) systemProperties.getDeclaredMethod("get", String.class).invoke(systemProperties, "ro.build.hw_emui_api_level"));
            } catch (Throwable ignored) {
            }
            return packageInfo != null && packageInfo.versionCode >= 20401300 && emuiApiLevel > 9;
        } catch (Throwable e) {
            return false;
        }
    }
}
