/*
 * Holds an archive's content bytes in memory, guarded by the instance lock. set replaces the whole
 * buffer, update overwrites a range of the existing buffer, and get returns a copy of it. The size
 * and bytes of that copy are written to a Parcel, and a new instance can be rebuilt from one.
 */
package com.huawei.hms.jos.games.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.log.HMSLog;

public class ArchiveDetailsImpl extends ArchiveDetails {
    /**
     * Starts empty rather than null, so get and writeToParcel work before any set call.
     */
    private byte[] contentBytes = new byte[0];

    ArchiveDetailsImpl() {
    }

    @Override
    public byte[] get() {
        synchronized (this) {
            // Returns a clone, so changes a caller makes to the returned array do not reach the
            // stored content.
            return contentBytes.clone();
        }
    }

    @Override
    public void set(byte[] bytes) {
        // Allocates a buffer of exactly bytes.length and copies all of it, so the result is always
        // true for a non-null array.
        copyBytes(0, bytes, 0, bytes.length, true);

    }

    @Override
    public boolean update(int archiveContentOffset, byte[] bytes, int byteOffset, int byteLength) {
        return copyBytes(archiveContentOffset, bytes, byteOffset, byteLength, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shared by set and update. Example: with 10 stored bytes, update(8, src, 0, 4) fails because
     * 8 + 4 > 10. update(6, src, 0, 4) with src.length >= 4 copies into positions 6 to 9.
     */
    private boolean copyBytes(int archiveContentOffset, byte[] bytes, int byteOffset, int byteLength,
        boolean isSetting) {
        synchronized (this) {
            if (isSetting) {
                // When setting, the buffer is replaced before any check runs, so the old content
                // is gone even if a later check fails.
                contentBytes = new byte[byteLength];
            }
            if (bytes.length < byteLength) {
                HMSLog.e("ArchiveDetailsImpl", "bytes.length can not be less than byteLength");
                return false;
            }

            if (bytes.length < byteOffset + byteLength) {
                HMSLog.e("ArchiveDetailsImpl", "bytes.length can not be less than srcOffset + byteLength");
                return false;
            }
            // update never grows the buffer; writes beyond the current length are refused and
            // return false.
            if (contentBytes.length < archiveContentOffset + byteLength) {
                HMSLog.e("ArchiveDetailsImpl", "archiveContentBytes.length can not be less than dstOffset + byteLength");
                return false;
            }
            System.arraycopy(bytes, byteOffset, contentBytes, archiveContentOffset, byteLength);
            return true;
        }
    }

    /**
     * Reads in the same order writeToParcel writes: first the length, then that many bytes.
     */
    private ArchiveDetailsImpl(Parcel parcel) {
        int bufferSize = parcel.readInt();
        contentBytes = new byte[bufferSize];
        parcel.readByteArray(contentBytes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses get, so the parcel receives a snapshot taken under the lock.
        byte[] content = get();
        dest.writeInt(content.length);
        dest.writeByteArray(content);

    }

    public static final Parcelable.Creator<ArchiveDetailsImpl> CREATOR = new Parcelable.Creator<ArchiveDetailsImpl>() {
        @Override
        public ArchiveDetailsImpl createFromParcel(Parcel parcel) {
            return new ArchiveDetailsImpl(parcel);
        }

        @Override
        public ArchiveDetailsImpl[] newArray(int size) {
            return new ArchiveDetailsImpl[size];
        }
    };

}
