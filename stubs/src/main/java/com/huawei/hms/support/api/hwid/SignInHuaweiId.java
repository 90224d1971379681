// Stands in for the sign-in service's older account type (com.huawei.hms.support.api.hwid).
package com.huawei.hms.support.api.hwid;

import android.net.Uri;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInHuaweiId extends AuthHuaweiId {
    public SignInHuaweiId(Uri photoUrl) {
        super(photoUrl);
    }

    public Uri getPhotoUrl() {
        return getAvatarUri();
    }
}
