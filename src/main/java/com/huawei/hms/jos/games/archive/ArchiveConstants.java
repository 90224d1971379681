package com.huawei.hms.jos.games.archive;

/**
 * The constants used in ArchivesClient API
 */
public class ArchiveConstants {

    /**
     * Use this constant as the activity action of the intent making a request to selecting
     * archive metadata.
     */
    public static final String ARCHIVE_SELECT = "com.huawei.hms.games.ARCHIVE_METADATA";

    /**
     * Use this constant as the activity action of the intent making a request to creating a
     * new archive metadata.
     */
    public static final String ARCHIVE_ADD = "com.huawei.hms.games.ARCHIVE_NEW";

    /**
     * Constant to pass when requesting archive summaries to get an unlimited
     * number of archive summaries.
     */
    public static final int ARCHIVE_LIST_SHOW_MAX_SIZE = -1;

    /**
     * Conflict resolution policy constant for resolving conflicts with priority to the
     * current archive.
     */
    public static final int STRATEGY_SELF = -1;

    /**
     * Conflict resolution policy constant for resolving conflicts with priority to the one
     * with the highest progress.
     */
    public static final int STRATEGY_TOTAL_PROGRESS = 1;

    /**
     * Conflict resolution policy constant for resolving conflicts with priority to the one
     * that was most recently updated.
     */
    public static final int STRATEGY_LAST_UPDATE = 2;

    /**
     * Conflict resolution policy constant for resolving conflicts with priority to the one
     * that was played the most recently.
     */
    public static final int STRATEGY_ACTIVE_TIME = 3;
}
