/*
 * Immutable pair of response status and body; HttpClient builds it with -1 and "" when the request
 * failed.
 */
package app.config.remote.net.http;

/** Status and body of an HTTP response; status -1 when no response came. */
public final class HttpResult {
    private final int status;
    private final String body;

    public HttpResult(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Joins the two with a space, e.g. status 200 with body "ok" gives "200 ok".
        return status + " " + body;
    }
}
