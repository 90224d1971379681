// Replaces the vendor's common library (com.huawei.hms.common.internal): any connected client.
package com.huawei.hms.common.internal;

public interface AnyClient {
}
