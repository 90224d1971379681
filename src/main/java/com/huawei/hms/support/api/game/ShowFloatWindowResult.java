package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The status of a request to show the floating button.
 */
public class ShowFloatWindowResult extends Result {
}
