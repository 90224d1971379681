// Stands in for the sign-in service's account (com.huawei.hms.support.hwid.result): the app hands it in.
package com.huawei.hms.support.hwid.result;

import android.net.Uri;

public class AuthHuaweiId {
    private final Uri avatarUri;

    public AuthHuaweiId(Uri avatarUri) {
        this.avatarUri = avatarUri;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }
}
