/*
 * Holds one parsed segment header: status, reply type, audio length and segment flag are fixed
 * when it is built, while startOffset and currentLength are public mutable fields that start at 0
 * and are set afterward.
 */
package com.huawei.hms.mlsdk.tts.engine.online.model;

/**
 * The 8-byte header in front of each audio segment of a synthesis reply: status and reply type
 * (0 and 0 mean the segment is good), the length of the audio that follows, the segment flag
 * (0 marks the last segment) and the range of the text the audio speaks.
 */
public final class TtsResponseHeader {
    public final int status;

    public final int replyType;

    public final int length;

    public final int segmentFlag;

    public int startOffset;

    public int currentLength;

    public TtsResponseHeader(int status, int replyType, int length, int segmentFlag) {
        this.status = status;
        this.replyType = replyType;
        this.length = length;
        this.segmentFlag = segmentFlag;
    }
}
