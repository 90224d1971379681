// Replaces the vendor's dynamic-module library (com.huawei.hms.feature.dynamic): an object handed to a module.
package com.huawei.hms.feature.dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
