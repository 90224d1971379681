// Replaces the vendor's base library (com.huawei.hms.utils): stream helpers.
package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do: the stream is given up either way
        }
    }
}
