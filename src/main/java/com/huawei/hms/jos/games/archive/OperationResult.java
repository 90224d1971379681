/*
 * Holds either an opened archive or a conflict between two versions of one. Callers test
 * isDifference() first, then read getDifference() on true or getArchive() otherwise. Both fields
 * are fixed at construction.
 */
package com.huawei.hms.jos.games.archive;

/**
 * The outcome of opening or updating an archive: the archive, or, on a conflict, the two versions
 * that differ.
 */
public class OperationResult {
    private final Archive archive;

    private final Difference difference;

    public OperationResult(Archive archive, Difference difference) {
        this.archive = archive;
        this.difference = difference;
    }

    /**
     * Depends only on difference being non-null; the archive field is not consulted, so both may
     * be set at once.
     */
    public boolean isDifference() {
        return difference != null;
    }

    public Archive getArchive() {
        return archive;
    }

    public Difference getDifference() {
        return difference;
    }

    /**
     * The two versions of a conflicting archive: the service's and the one that was opened.
     */
    public static class Difference {
        private final Archive serverArchive;

        private final Archive recentArchive;

        public Difference(Archive serverArchive, Archive recentArchive) {
            this.serverArchive = serverArchive;
            this.recentArchive = recentArchive;
        }

        public Archive getServerArchive() {
            return serverArchive;
        }

        public Archive getRecentArchive() {
            return recentArchive;
        }
    }
}
