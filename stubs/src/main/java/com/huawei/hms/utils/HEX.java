// Replaces the vendor's base library (com.huawei.hms.utils): hex text of bytes.
package com.huawei.hms.utils;

public final class HEX {
    private HEX() {
    }

    public static String encodeHexString(byte[] data, boolean toLowerCase) {
        char[] digits = (toLowerCase ? "0123456789abcdef" : "0123456789ABCDEF").toCharArray();
        StringBuilder text = new StringBuilder(data.length * 2);
        for (byte b : data) {
            text.append(digits[(b >> 4) & 0xf]).append(digits[b & 0xf]);
        }
        return text.toString();
    }
}
