/*
 * Serves one segment's bytes through MediaDataSource random-access reads, which lets media players
 * decode it directly from memory.
 */
package com.huawei.hms.mlsdk.tts.audio;

import android.media.MediaDataSource;

import com.huawei.hms.mlsdk.tts.util.TtsLogger;

import java.io.IOException;

public final class SegmentDataSource extends MediaDataSource {
    private AudioSegment segment;

    public SegmentDataSource(AudioSegment segment) {
        this.segment = segment;
    }

    /**
     * Returns -1 at or past the end and trims size to the remaining bytes. For example, length
     * 100, position 90 and size 20 copy 10 bytes and return 10.
     */
    public final int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= segment.getData().length) {
            return -1;
        }
        if ((int) position + size > segment.getData().length) {
            size -= ((int) position + size) - segment.getData().length;
        }
        System.arraycopy(segment.getData(), (int) position, buffer, offset, size);
        return size;
    }

    public final long getSize() throws IOException {
        TtsLogger.debug("MP3Segment", "getSize");
        return segment.getData().length;
    }

    /**
     * Holds no resources, so it only logs.
     */
    public final void close() throws IOException {
        TtsLogger.info("MP3Segment", "close");
    }
}
