/*
 * Makes one blocking HTTP exchange over HttpURLConnection on the caller's thread, with 10-second
 * connect and read timeouts. A non-empty body is sent as a UTF-8 POST; otherwise the default GET
 * is used. The whole response or error stream is read as UTF-8. Any exception becomes
 * HttpResult(-1, ""). Android throws NetworkOnMainThreadException for network use on the main
 * thread, so callers run it off that thread.
 */
package ads.sdk.core.common.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Makes one HTTP request: a GET, or a POST when there is a body. */
public class HttpRequester {
    public HttpResult request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A null or empty body sends no output and leaves the method as GET.
            if (body != null && !body.isEmpty()) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // For a status of 400 or above, the error stream is read, so the server's error body
            // still comes back; that stream may be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = is.read(buf)) > 0; ) data.write(buf, 0, n);
                }
            }
            return new HttpResult(code, new String(data.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A bad URL, a timeout and an I/O failure all look the same to the caller: status -1
            // and an empty body.
            return new HttpResult(-1, "");
        } finally {
            // The connection is disconnected on every path, success included.
            if (conn != null) conn.disconnect();
        }
    }
}
