/*
 * Immutable metrics record made only through Builder: the private constructor copies each builder
 * field once, so later builder calls don't change a built Log. Every field is public and final;
 * optional is the one part that can still change, because the map is kept by reference.
 */
package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * One metrics log for Babel: its text, type tag, report channel, status, time and extra fields.
 */
public class Log {
    public final String log;
    public final String tag;
    public final String reportChannel;
    public final String token;
    public final int status;
    public final long ts;
    public final Map<String, Object> optional;

    private Log(Builder builder) {
        log = builder.log;
        tag = builder.tag;
        reportChannel = builder.reportChannel;
        token = builder.token;
        status = builder.status;
        // A ts of 0 means unset and becomes the build time, so time 0 can't be recorded, and two
        // builds from one unset builder each get their own time.
        ts = builder.ts == 0 ? System.currentTimeMillis() : builder.ts;
        optional = builder.optional;
    }

    @Override
    public String toString() {
        return "Log{tag=" + tag + ", channel=" + reportChannel + ", status=" + status + ", ts=" + ts
                + ", log=" + log + ", optional=" + optional + "}";
    }

    /**
     * Builds a Log; each setter returns the builder.
     */
    public static class Builder {
        private final String log;
        private String tag;
        private String reportChannel;
        private String token;
        private int status;
        private long ts;
        private Map<String, Object> optional;

        public Builder(String log) {
            this.log = log;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder ts(long ts) {
            this.ts = ts;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder optional(Map<String, ?> optional) {
            // The unchecked cast keeps the caller's own map, so puts through log.optional land in
            // it; a null map stays null.
            this.optional = (Map<String, Object>) optional;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
