package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;

/**
 * App-level game client. setPopupsPosition takes an android.view.Gravity value for pop-up
 * placement.
 */
public interface GamesClient extends HuaweiApiInterface {

    Task<String> getAppId();

    /**
     * Sets the gravity that is used to display game-service-related pop-up messages.
     *
     * @param gravity : The gravity used for pop-up windows, including {@link Gravity#TOP}, {@link Gravity#BOTTOM}, {@link Gravity#LEFT}, {@link Gravity#RIGHT}, and {@link Gravity#CENTER_HORIZONTAL}.
     */
    Task<Void> setPopupsPosition(int gravity);

    Task<Void> setGravityForPopups(int gravity);
}
