package ads.sdk.manager;

/**
 * Holds two flags copied from a StubHolder when it is built; changing the holder afterwards does
 * not affect an existing worker.
 */
public final class DownloadWorker {
    public final boolean name;
    public final boolean source;

    public DownloadWorker(StubHolder stubHolder){
        this.name = StubHolder.name(stubHolder);
        StubHolder.index(stubHolder);
        StubHolder.title(stubHolder);
        StubHolder.path(stubHolder);
        StubHolder.actionButton(stubHolder);
        this.source = StubHolder.bounds(stubHolder);
    }

    /**
     * Returns the value read from StubHolder.source through bounds(), which defaults to true.
     */
    public boolean isInitIsSource() {
        return source;
    }

    public boolean isReady() {
        return name;
    }

    /**
     * Mutable builder whose setters return the same instance for chaining. Defaults are name false
     * and every other flag true.
     */
    public static final class StubHolder {
        public boolean name = false;
        public boolean index = true;
        public boolean label = true;
        public boolean title = true;
        public boolean path = true;
        public boolean source = true;

        public static boolean name(StubHolder stubHolder) {
            return stubHolder.name;
        }

        public static boolean title(StubHolder stubHolder) {
            return stubHolder.label;
        }

        public static boolean actionButton(StubHolder stubHolder) {
            return stubHolder.path;
        }

        public static boolean path(StubHolder stubHolder) {
            return stubHolder.title;
        }

        public static boolean bounds(StubHolder stubHolder) {
            return stubHolder.source;
        }

        public static boolean index(StubHolder stubHolder) {
            return stubHolder.index;
        }

        /**
         * Each call copies the holder's current flags into a new worker.
         */
        public DownloadWorker build(){
            return new DownloadWorker(this);
        }

        public StubHolder withoutIndex() {
            index = false;
            return this;
        }

        public StubHolder withoutPath() {
            path = false;
            return this;
        }

        public StubHolder withName(boolean allow) {
            name = allow;
            return this;
        }
    }
}
