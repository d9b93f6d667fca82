/*
 * Sends a GET to a URL and returns an HttpResult holding the status code and the body decoded as
 * UTF-8. Codes below 400 are read from the normal stream, others from the error stream. Any
 * IOException or runtime failure becomes status -1 with an empty body, and an opened connection is
 * disconnected in finally in every case.
 */
package app.config.remote.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP GET; a failed request gives status -1 and an empty body. */
public final class HttpClient {
    /**
     * Applies separately to connecting and to each read wait, so a slow body can take longer than
     * 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public HttpResult query(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // getErrorStream can give null when the server sent no body, hence the empty-string
            // guard on the next line.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(status, in == null ? "" : read(in));
        } catch (IOException | RuntimeException e) {
            return new HttpResult(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until the stream ends; try-with-resources closes the stream
            // even when a read throws.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
