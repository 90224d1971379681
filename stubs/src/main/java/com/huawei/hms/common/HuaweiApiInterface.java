// Replaces the vendor's common library (com.huawei.hms.common): the marker of a kit's client interface.
package com.huawei.hms.common;

public interface HuaweiApiInterface {
}
