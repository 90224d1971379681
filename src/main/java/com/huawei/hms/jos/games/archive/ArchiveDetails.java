package com.huawei.hms.jos.games.archive;

import android.os.Parcelable;

import java.io.IOException;

/**
 * Details of Archive
 */
public abstract class ArchiveDetails implements Parcelable {
    /**
     * update content in the details at specific offset
     *
     * @param archiveContentOffset contentBytes's offset that to update.
     * @param bytes bytes that to update.
     * @param byteOffset bytes's offset that to use in update process offset
     * @param byteLength bytes'length that to use in update process length
     * @return true if update success,false otherwise;
     */
    public abstract boolean update(int archiveContentOffset, byte[] bytes, int byteOffset, int byteLength);

    /**
     * set content of the details
     *
     * @param bytes bytes that set as archiveContentBytes.
     */
    public abstract void set(byte[] bytes);

    /**
     * get the details's content bytes.
     *
     * @return content bytes.
     * @exception IOException failed to get archiveContentBytes.
     */
    public abstract byte[] get() throws IOException;

    /**
     * build an {@link ArchiveDetails}
     */
    public static class Builder {

        /**
         * Creates a new, empty {@link ArchiveDetails}.
         *
         * @return the new details.
         */
        public ArchiveDetails build() {
            // Each call returns a new instance, which holds empty content until set is called or a
            // parceled copy fills it.
            return new ArchiveDetailsImpl();

        }
    }
}
