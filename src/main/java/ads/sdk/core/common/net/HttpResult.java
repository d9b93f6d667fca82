/*
 * An immutable status-and-body pair.
 */
package ads.sdk.core.common.net;

/** The answer to a request: the HTTP status (-1 when none came) and the body. */
public class HttpResult {
    /**
     * -1 means no HTTP status was received.
     */
    private final int code;
    private final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
