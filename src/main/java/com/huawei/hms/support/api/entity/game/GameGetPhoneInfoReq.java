package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * The request for the phone's state.
 */
public class GameGetPhoneInfoReq implements IMessageEntity {
}
