// Stands in for the third-party push SDK's channel interface (com.igexin.assist.control), which that SDK hands to its vendor channel plug-ins.
package com.igexin.assist.control;

import android.content.Context;

public interface AbstractPushManager {
    void register(Context context);

    void unregister(Context context);

    void turnOnPush(Context context);

    void turnOffPush(Context context);

    String getToken(Context context);

    void setSilentTime(Context context, int startHour, int duration);
}
