/*
 * Immutable event description built with its nested Builder. Each setter stores one value and
 * returns the builder for chaining, and build copies the three values into a new bean. Values that
 * are never set stay null. The fields are package-private, so DataCollectFactory in the same
 * package reads them directly.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** One event for the event-tracking SDK: the page, the event's name and its id. */
public class OneTrackEventBean {
    final String curpageName;
    final String curpageEventName;
    final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String value) {
            curpageName = value;
            return this;
        }

        public Builder curpageEventName(String value) {
            curpageEventName = value;
            return this;
        }

        public Builder curpageEventId(String value) {
            curpageEventId = value;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values. The builder can then be
         * changed and reused without affecting beans built earlier.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
