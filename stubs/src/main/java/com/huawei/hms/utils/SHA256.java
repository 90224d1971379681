// Replaces the vendor's base library (com.huawei.hms.utils): SHA-256 digests.
package com.huawei.hms.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA256 {
    private SHA256() {
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
