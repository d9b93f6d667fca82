/*
 * Runs one request over HttpURLConnection, synchronously through execute or on a new thread
 * through enqueue, and reads the whole body as UTF-8 text. HTTP error statuses do not throw. Only
 * I/O failures do, and they reach Callback.onError.
 */
package httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One HTTP request: a GET, or a form POST when it has a body. */
public final class HttpCall {
    /**
     * Used for both connecting and reading, so a stalled server can hold a call for up to about 30
     * s.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final String formBody;

    public HttpCall(String url, String formBody) {
        this.url = url;
        this.formBody = formBody;
    }

    /** Runs the call on a thread of its own and answers the callback there. */
    public void enqueue(final Callback callback) {
        // Every enqueue starts a new non-daemon thread, with no pool or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException from onResponse is caught here too and reported a second time
                    // through onError. Runtime exceptions end the thread uncaught.
                    callback.onResponse(HttpCall.this, execute());
                } catch (IOException e) {
                    callback.onError(HttpCall.this, e);
                }
            }
        }, "http-call").start();
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only null means GET. An empty string still sends a POST with an empty body.
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The request body stream is closed before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, which may be null, giving an empty
            // body. For example a 404 returns normally with code 404.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new HttpResponse(code, new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // The connection is disconnected on every path, including exceptions.
            connection.disconnect();
        }
    }
}
