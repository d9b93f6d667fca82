/*
 * Start options for the ad layer. A mutable Builder gathers six flags, and build() creates
 * StartOptions. Builder's static accessors read each flag, and the constructor keeps adsEnabled
 * and alwaysInit as final fields.
 */
package ads.sdk.manager;

/**
 * Holds two flags copied from a Builder when it is built; changing the builder afterwards does
 * not affect existing options.
 */
public final class StartOptions {
    public final boolean adsEnabled;
    public final boolean alwaysInit;

    /**
     * The builder must not be null, or the first accessor throws NullPointerException.
     */
    public StartOptions(Builder builder){
        this.adsEnabled = Builder.adsEnabled(builder);
        Builder.index(builder);
        Builder.label(builder);
        Builder.title(builder);
        Builder.path(builder);
        this.alwaysInit = Builder.alwaysInit(builder);
    }

    /**
     * Returns the value read from Builder.alwaysInit, which defaults to true.
     */
    public boolean isAlwaysInit() {
        return alwaysInit;
    }

    /**
     * False unless withAds(true) was called, or the builder's field was set, before build.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Mutable builder whose setters return the same instance for chaining. Defaults are adsEnabled false
     * and every other flag true.
     */
    public static final class Builder {
        public boolean adsEnabled = false;
        public boolean index = true;
        public boolean label = true;
        public boolean title = true;
        public boolean path = true;
        public boolean alwaysInit = true;

        /**
         * These static accessors return the builder's public fields as they are at the time of the
         * call.
         */
        public static boolean adsEnabled(Builder builder) {
            return builder.adsEnabled;
        }

        public static boolean label(Builder builder) {
            return builder.label;
        }

        public static boolean path(Builder builder) {
            return builder.path;
        }

        public static boolean title(Builder builder) {
            return builder.title;
        }

        public static boolean alwaysInit(Builder builder) {
            return builder.alwaysInit;
        }

        public static boolean index(Builder builder) {
            return builder.index;
        }

        /**
         * Each call copies the builder's current flags into new options.
         */
        public StartOptions build(){
            return new StartOptions(this);
        }

        /**
         * index and path can be switched off through these methods. label and title have no
         * setters and change only through their public fields.
         */
        public Builder withoutIndex() {
            index = false;
            return this;
        }

        public Builder withoutPath() {
            path = false;
            return this;
        }

        /**
         * The last call before build decides the value.
         */
        public Builder withAds(boolean allow) {
            adsEnabled = allow;
            return this;
        }
    }
}
