/*
 * Describes a non-fatal condition, which the engine forwards to the callback's onWarn, by a
 * numeric ID, a message and an optional extension; only one ID constant, 113001, is defined. The
 * constructor is private, so instances come from the nested Builder.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Warning class
 * include: warning ID, warning message, extension
 */
public class MLTtsWarn {
    /**
     * WARN_INSUFFICIENT_BANDWIDTH
     */
    public static final int WARN_INSUFFICIENT_BANDWIDTH = 113001;

    private int warnId;
    private String warnMsg;
    private Object extension;

    private MLTtsWarn(int warnId, String warnMsg, Object extension) {
        this.warnId = warnId;
        this.warnMsg = warnMsg;
        this.extension = extension;
    }

    public int getWarnId() {
        return warnId;
    }

    public Object getExtension() {
        return extension;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    /**
     * An unset warnId stays 0 rather than the defined constant, and the message and extension stay
     * null; each setter returns the builder so that calls can chain before build().
     */
    public static class Builder {

        private int warnId;
        private String warnMsg;
        private Object extension;

        public Builder setWarnId(int warnId) {
            this.warnId = warnId;
            return this;
        }

        public Builder setWarnMsg(String warnMsg) {
            this.warnMsg = warnMsg;
            return this;
        }

        public Builder setExtension(Object extension) {
            this.extension = extension;
            return this;
        }

        public MLTtsWarn build() {
            return new MLTtsWarn(warnId, warnMsg, extension);
        }
    }

    @Override
    public String toString() {
        return "MLTtsWarn{" +
                "warnId=" + warnId +
                ", warnMsg='" + warnMsg + '\'' +
                ", extension=" + extension +
                '}';
    }
}
