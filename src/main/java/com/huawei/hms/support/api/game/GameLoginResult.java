package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The status of a login request; the login's outcome goes to the GameLoginHandler.
 */
public class GameLoginResult extends Result {
}
