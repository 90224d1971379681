/*
 * Offers a varargs hash of field values and a fluent builder for toString text, chained as
 * toStringHelper(this).attribute(...).toString().
 */
package com.huawei.hms.mlsdk.internal.client;

import java.util.Arrays;

/**
 * Hash and toString helpers of the analyzers' value classes.
 */
public final class Objects {
    private Objects() {
    }

    /**
     * Delegates to Arrays.hashCode, so equal values in the same order hash alike, and no values
     * give 1.
     */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object object) {
        return new ToStringHelper(object);
    }

    /**
     * Builds "Name{a=1, b=2}".
     */
    public static final class ToStringHelper {
        private final StringBuilder builder;

        /**
         * Records whether a separator is still owed, so the first attribute gets no leading comma.
         */
        private boolean first = true;

        private ToStringHelper(Object object) {
            builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        }

        public ToStringHelper attribute(String name, Object value) {
            builder.append(first ? "" : ", ").append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            // The brace goes on a copy, so the builder stays open and toString can be called again
            // or followed by more attributes.
            return builder.toString() + '}';
        }
    }
}
