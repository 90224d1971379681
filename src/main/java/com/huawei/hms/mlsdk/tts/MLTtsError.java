/*
 * Describes a synthesis failure by a numeric ID, a message and an optional extension object, and
 * defines the ID constants that errors carry: 11301 to 11306, 11398 and 11399. The constructor is
 * private, so instances come only from the nested Builder; the engine maps synthesizer and player
 * codes onto these IDs.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Class
 * include: error ID, error message, error extension
 */
public class MLTtsError {
    /**
     * ERR_ILLEGAL_PARAMETER
     */
    public static final int ERR_ILLEGAL_PARAMETER = 11301;
    /**
     * ERR_NET_CONNECT_FAILED
     */
    public static final int ERR_NET_CONNECT_FAILED = 11302;
    /**
     * ERR_INSUFFICIENT_BALANCE
     */
    public static final int ERR_INSUFFICIENT_BALANCE = 11303;
    /**
     * ERR_SPEECH_SYNTHESIS_FAILED
     */
    public static final int ERR_SPEECH_SYNTHESIS_FAILED = 11304;
    /**
     * ERR_AUDIO_PLAYER_FAILED
     */
    public static final int ERR_AUDIO_PLAYER_FAILED = 11305;
    /**
     * ERR_AUTHORIZE_FAILED
     */
    public static final int ERR_AUTHORIZE_FAILED = 11306;
    /**
     * ERR_INTERNAL
     */
    public static final int ERR_INTERNAL = 11398;
    /**
     * ERR_UNKNOWN
     */
    public static final int ERR_UNKNOWN = 11399;

    private int errorId;
    private String errorMsg;
    private Object extension;

    private MLTtsError(int errorId, String errorMsg, Object extension) {
        this.errorId = errorId;
        this.errorMsg = errorMsg;
        this.extension = extension;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getExtension() {
        return extension;
    }

    /**
     * Unset fields stay 0 or null, so a build() without setErrorId yields ID 0, which matches none
     * of the constants above. Each setter returns the builder so that calls can chain before
     * build().
     */
    public static class Builder {

        private int errorId;
        private String errorMsg;
        private Object extension;

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setExtension(Object extension) {
            this.extension = extension;
            return this;
        }

        public MLTtsError build() {
            return new MLTtsError(errorId, errorMsg, extension);
        }
    }

    /**
     * The extension is printed through its own toString(), or as "null" when it is not set.
     */
    @Override
    public String toString() {
        return "MLTtsError{" +
                "errorId=" + errorId +
                ", errorMsg='" + errorMsg + '\'' +
                ", extension=" + extension +
                '}';
    }
}
