package com.huawei.hms.jos.games.playerstats;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;

/**
 * Used for developers to obtain player statistics.
 *
 */
public interface GamePlayerStatisticsClient extends HuaweiApiInterface {
    /**
     * Obtains player statistics.
     *
     * @param forceReload Indicates whether to request the data in real time.
     * @return Returns a Task object to be processed.
     */
    Task<GamePlayerStatistics> getGamePlayerStatistics(boolean forceReload);
}
