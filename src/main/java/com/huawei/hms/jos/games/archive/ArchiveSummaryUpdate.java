/*
 * Copies the values a caller sets on the nested Builder into an immutable object whose getters
 * return them unchanged. Each Builder setter stores one value and returns the same Builder, so
 * calls can be chained in any order and repeated, with the last value winning. build() then copies
 * every field across through the private constructor.
 */
package com.huawei.hms.jos.games.archive;

import android.graphics.Bitmap;

/**
 * The metadata to write with an archive: description, progress, played time and an optional
 * cover image ("JPG" or "PNG").
 */
public class ArchiveSummaryUpdate {
    private final String descInfo;

    private final long currentProgress;

    private final long activeTime;

    private final Bitmap thumbnail;

    private final String thumbnailMimeType;

    /**
     * Copies each field from the builder once, so later setter calls on the same Builder do not
     * change this object; the Bitmap is shared by reference.
     */
    private ArchiveSummaryUpdate(Builder builder) {
        descInfo = builder.descInfo;
        currentProgress = builder.currentProgress;
        activeTime = builder.activeTime;
        thumbnail = builder.thumbnail;
        thumbnailMimeType = builder.thumbnailMimeType;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailMimeType() {
        return thumbnailMimeType;
    }

    /**
     * A field never set keeps its Java default: null for the strings and the bitmap, 0 for both
     * longs. Nothing here checks the values.
     */
    public static class Builder {
        private String descInfo;

        private long currentProgress;

        private long activeTime;

        private Bitmap thumbnail;

        private String thumbnailMimeType;

        public Builder setDescInfo(String descInfo) {
            this.descInfo = descInfo;
            return this;
        }

        public Builder setCurrentProgress(long currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Builder setActiveTime(long activeTime) {
            this.activeTime = activeTime;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setThumbnailMimeType(String thumbnailMimeType) {
            this.thumbnailMimeType = thumbnailMimeType;
            return this;
        }

        public ArchiveSummaryUpdate build() {
            return new ArchiveSummaryUpdate(this);
        }
    }
}
