// Replaces the vendor's base library (com.huawei.hms.core.aidl): a message sent to the service.
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
