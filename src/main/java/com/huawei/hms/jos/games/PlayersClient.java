package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

/**
 * Defines the Players API. This class provides methods related to players in a game.
 */
public interface PlayersClient extends HuaweiApiInterface{

    /**
     * Obtains information about the current player.
     * @return  - Returns information about the current player.
     */
    Task<Player> getCurrentPlayer();

    /**
     * Obtains the cached player ID .
     * @return  - Returns information about the cached player.
     */
    Task<String> getCachePlayerId();

    /**
     * Submits information about the game player. The information will be provided to the
     * cloud game account to facilitate in-game friend assignment.
     * @param appPlayerInfo  - AppPlayerInfo object.
     * @return  - Returns a task for the save result.
     */
    Task<Void> savePlayerInfo(AppPlayerInfo appPlayerInfo);

    /**
     * Obtains player extra info
     * @param callerPlayId - The player id of the caller.
     * @return  - PlayerExtraInfo object.
     */
    Task<PlayerExtraInfo> getPlayerExtraInfo(String callerPlayId);

    /**
     * Submits a player reach achievement reached event.
     * @param eventId - The unique ID of the reach achievement reached event.
     * @param achievementId - The unique ID of the cumulative or incremental achievement to be unlocked.
     * @param step - Cumulative steps for increments, or increments for cumulative steps.
     * @return - Returns a task for request processing result.
     */
    Task<String> submitPlayerEvent(String eventId, String achievementId, String step);

}
