/*
 * Declares two Task-returning calls, getLocalGameSummary and getGameSummary, each yielding a
 * GameSummary.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.gamesummary.GameSummary;

public interface GameSummaryClient extends HuaweiApiInterface {

    Task<GameSummary> getLocalGameSummary();

    Task<GameSummary> getGameSummary();
}
