/*
 * Pairs an archive summary with its details and carries both across a Parcel. The summary passed
 * in is rebuilt through ArchiveSummary's copy constructor, while the details object is kept as
 * given.
 */
package com.huawei.hms.jos.games.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Archive made of a summary and its details
 */
public class ArchiveImpl implements Archive {

    private ArchiveSummary summary;

    private ArchiveDetails details;

    /**
     * If summary is null, both fields stay null, even when details is non-null.
     */
    ArchiveImpl(ArchiveSummary summary, ArchiveDetails details) {
        if (null != summary) {
            this.summary = new ArchiveSummary(summary);
            this.details = details;
        }
    }

    @Override
    public ArchiveSummary getSummary() {
        return summary;
    }

    @Override
    public ArchiveDetails getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the summary first and then the details; the parcel constructor reads them back in
        // that order, using this class's loader.
        dest.writeParcelable(summary, flags);
        dest.writeParcelable(details, flags);
    }

    private ArchiveImpl(Parcel parcel) {
        this.summary = parcel.readParcelable(this.getClass().getClassLoader());
        this.details = parcel.readParcelable(this.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<Archive> CREATOR = new Parcelable.Creator<Archive>() {
        @Override
        public Archive createFromParcel(Parcel parcel) {
            return new ArchiveImpl(parcel);
        }

        @Override
        public Archive[] newArray(int size) {
            return new ArchiveImpl[size];
        }
    };
}
