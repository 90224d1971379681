// Replaces the vendor's common library (com.huawei.hms.common.internal): the settings a kit's client is built with.
package com.huawei.hms.common.internal;

public class ClientSettings {
}
