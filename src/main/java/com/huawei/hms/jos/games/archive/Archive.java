package com.huawei.hms.jos.games.archive;

import android.os.Parcelable;

/**
 * Archive,Summary and details
 */
public interface Archive extends Parcelable {

    /**
     * Returns the summary,user can get details in the summary
     *
     * @return summary.
     */
    ArchiveSummary getSummary();

    /**
     * Returns the details,user can get content bytes in the details {@link ArchiveDetails}
     *
     * @return details.
     */
    ArchiveDetails getDetails();
}
