// Replaces the vendor's base library (com.huawei.hms.base.common): base of the id-tagged parcels.
package com.huawei.hms.base.common;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
