package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The status of a notice request.
 */
public class GameNoticeResult extends Result {
}
