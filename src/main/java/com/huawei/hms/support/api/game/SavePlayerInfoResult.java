package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The status of a save of the player's role.
 */
public class SavePlayerInfoResult extends Result {
}
