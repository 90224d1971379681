/*
 * Copies a string into a CharArrayBuffer, reusing its array when it is large enough and replacing
 * it otherwise, and sets sizeCopied to the string's length.
 */
package com.huawei.hms.jos.games.maneger;

import android.database.CharArrayBuffer;
import android.text.TextUtils;

/***
 * CharArrayBuffer 工具类
 */
public class CharArrayBufferUtil {
    /***
     * 拷贝内容到CharArrayBuffer 中
     */
    public static void copy(String text, CharArrayBuffer dataOut) {
        if (TextUtils.isEmpty(text)) {
            dataOut.sizeCopied = 0;
        } else {
            // Only the first sizeCopied chars are meaningful: copying "ab" into a 5-char array
            // leaves the last 3 chars as they were.
            if (dataOut.data == null || dataOut.data.length < text.length()) {
                dataOut.data = text.toCharArray();
            }else {
                text.getChars(0, text.length(), dataOut.data, 0);
            }
            dataOut.sizeCopied = text.length();
        }
    }
}
