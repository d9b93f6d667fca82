/*
 * Immutable result of one HttpCall: the status code and the body text, already fully read.
 */
package httpclient;

/** Status and body text of an answered HTTP call. */
public final class HttpResponse {
    private final int code;
    private final Body body;

    public HttpResponse(int code, String text) {
        this.code = code;
        this.body = new Body(text);
    }

    public boolean isSuccessful() {
        // Only 2xx statuses count as success, so 204 passes while 304 and 404 do not.
        return code >= 200 && code < 300;
    }

    public Body body() {
        return body;
    }

    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        /**
         * Returns the same stored text on every call, so reading the body twice is allowed.
         */
        public String string() {
            return text;
        }
    }
}
