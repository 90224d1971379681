// Replaces the vendor's common library (com.huawei.hms.common.data): a view of one row of a DataHolder.
package com.huawei.hms.common.data;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

public class DataBufferRef {
    protected final DataHolder mDataHolder;

    protected int mDataRow;

    public DataBufferRef(DataHolder dataHolder, int dataRow) {
        this.mDataHolder = dataHolder;
        this.mDataRow = dataRow;
    }

    /**
     * Absent cells read as null, 0 or false.
     */
    protected String getString(String column) {
        Object value = mDataHolder.get(column, mDataRow);
        return value == null ? null : String.valueOf(value);
    }

    protected int getInteger(String column) {
        Object value = mDataHolder.get(column, mDataRow);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    protected long getLong(String column) {
        Object value = mDataHolder.get(column, mDataRow);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    protected boolean getBoolean(String column) {
        return Boolean.TRUE.equals(mDataHolder.get(column, mDataRow));
    }

    protected Uri parseUri(String column) {
        String value = getString(column);
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }

    protected void copyToBuffer(String value, CharArrayBuffer dataOut) {
        CharArrayBufferUtil.copy(value, dataOut);
    }

    public boolean isDataValid() {
        return mDataHolder != null && mDataRow >= 0 && mDataRow < mDataHolder.getCount();
    }
}
