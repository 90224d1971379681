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
    public static void copy(String name, CharArrayBuffer dataOut) {
        // Empty or null text leaves data untouched and marks nothing as copied.
        if (TextUtils.isEmpty(name)) {
            dataOut.sizeCopied = 0;
        } else {
            // A missing or short array is replaced by an exact-size copy; otherwise the text
            // overwrites the start, e.g. "abc" into a length-10 array sets sizeCopied to 3 and
            // leaves the later chars as they were.
            if (dataOut.data == null || dataOut.data.length < name.length()) {
                dataOut.data = name.toCharArray();
            }else {
                name.getChars(0, name.length(), dataOut.data, 0);
            }
            dataOut.sizeCopied = name.length();
        }
    }
}
