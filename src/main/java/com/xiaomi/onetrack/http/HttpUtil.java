/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, or null
 * when the exchange fails. The get and post overloads all funnel into request, which builds a
 * URL-encoded query from a parameter map with buildQuery and can add a digest from sign; depending
 * on the method name, the query goes onto the URL or into the body. postBytes sends a raw byte
 * body with headers carrying a transport key id, a timestamp, the network type and app info.
 * checkUrl probes whether a URL can be reached, following redirects by hand up to a fixed limit.
 * Every call uses the same connect and read timeouts and log tag.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.TransportKeyManager;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stringguard.runtime.runtime.decoder.decoder.StubHolder;
import stringguard.runtime.runtime.decoder.decoder.StringDecoder;

public class HttpUtil {

    /**
     * Value of connect timeout in milliseconds
     */
    public static final int CONNECT_TIMEOUT = 1000 * 10;

    /**
     * Value of read timeout in milliseconds
     */
    public static final int READ_TIMEOUT = 1000 * 15;

    private static String TAG = StubHolder.decode(new byte[0], 161);

    /**
     * Limit on redirects followed by checkUrl. Because the counter rises just before each
     * follow-up request, a value of 3 allows up to four requests before checkUrl stops and returns
     * true.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String RESERVED_KEY = StringDecoder.decode(new byte[0], 156);
    private static final String RESERVED_NAME = StringDecoder.decode(new byte[0], 202);
    private static final String RESERVED_TYPE = StringDecoder.decode(new byte[0], 119);
    private static final String RESERVED_VALUE = StubHolder.decode(new byte[0], 108);
    private static final String RESERVED_FLAG = StubHolder.decode(new byte[0], 11);
    private static final String RESERVED_TEXT = StubHolder.decode(new byte[0], 75);
    public static final String PUBLIC_NAME = StringDecoder.decode(new byte[0], 220);
    public static final String PUBLIC_TYPE = StubHolder.decode(new byte[0], 128);
    public static final String PUBLIC_VALUE = StubHolder.decode(new byte[0], 249);
    public static final String PUBLIC_TEXT = StubHolder.decode(new byte[0], 106);
    public static final String PUBLIC_LABEL = StringDecoder.decode(new byte[0], 139);

    private HttpUtil() {}

    /**
     * Writes data unchanged as the request body and decodes the reply with the charset named by a
     * constant. A null data is logged as length -1.
     */
    public static String postBytes(String requestUrl, byte[] data) throws IOException {
        LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 68) + requestUrl + StringDecoder.decode(new byte[0], 249) + (data == null ? -1 : data.length));

        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            // Each call opens a fresh connection, and no state is kept between requests.
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);

            connection.setRequestMethod(StubHolder.decode(new byte[0], 97));
            connection.setRequestProperty(StubHolder.decode(new byte[0], 56), StubHolder.decode(new byte[0], 98));
            // Uses the second entry of the transport key manager's values as the key id header, so
            // that array must have at least two entries.
            String keyId = TransportKeyManager.getInstance().getValues()[1];
            connection.setRequestProperty(StubHolder.decode(new byte[0], 81), keyId);
            // The timestamp header is the device clock in milliseconds at send time.
            connection.setRequestProperty(StubHolder.decode(new byte[0], 30), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 216), NetworkUtils.getNetType(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 82), AppContext.getAppInfo());
            connection.setRequestProperty(StubHolder.decode(new byte[0], 83), StringDecoder.decode(new byte[0], 123));
            LogUtil.debug(TAG, StubHolder.decode(new byte[0], 47) + keyId);
            // The body is written and flushed before getResponseCode, because asking for the
            // response is what finishes sending the request.
            out = connection.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();
            int responseCode = connection.getResponseCode();
            in = connection.getInputStream();
            data = IOUtils.readBytes(in);
            LogUtil.debug(TAG, String.format(StringDecoder.decode(new byte[0], 224), requestUrl, responseCode));
            return new String(data, StringDecoder.decode(new byte[0], 94));
        } catch (IOException e) {
            // Any I/O failure, including an error status, is logged and turned into a null return
            // instead of being thrown to the caller.
            LogUtil.error(TAG, String.format(StubHolder.decode(new byte[0], 174), requestUrl, e.getMessage()));
            return null;
        } finally {
            // Streams are closed before the connection, and any of the three may still be null if
            // an earlier step failed.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(connection);
        }
    }

    /**
     * Signing is on by default, so the parameters get a digest entry added.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, params, true);
    }

    public static String post(String url, Map<String, String> params, boolean useSign) throws IOException {
        return request(StubHolder.decode(new byte[0], 214), url, params, useSign);
    }

    /**
     * Check if user device can net visit requestUrl
     */
    public static boolean checkUrl(String requestUrl) {
        // An empty URL counts as reachable without any network call.
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 72));
            return true;
        }

        HttpURLConnection connection = null;

        try {
            int responseCode = 0;
            int redirectCounter = 0;
            // Each pass sends one request, and a 3xx reply from the previous pass replaces
            // requestUrl with a header value from that reply.
            while (redirectCounter < MAX_REDIRECTS) {
                // On the first pass responseCode is 0, so this branch is skipped and connection is
                // never read while still null.
                if (responseCode / 100 == 3) {
                    requestUrl = connection.getHeaderField(StubHolder.decode(new byte[0], 30));
                    redirectCounter++;
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 210) + requestUrl);
                }

                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                // Automatic redirects are turned off so that this loop can count each hop and
                // enforce the redirect limit.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[0], 253));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                // getResponseCode returns -1 when the reply has no valid status line. Since -1 /
                // 100 is 0, the next check treats that as reachable.
                responseCode = connection.getResponseCode();
                LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 199) + requestUrl + StubHolder.decode(new byte[0], 0) + responseCode);
                // Any status outside the 3xx and 5xx classes counts as reachable, including 2xx
                // and 4xx. For example, 404 / 100 is 4, so checkUrl returns true.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // Server errors fail at once; only redirects are followed
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
            // Reached only after the redirect limit is used up. A URL that keeps redirecting is
            // still reported as reachable.
            LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 153));
            return true;
        } catch (ProtocolException e) {
            // A protocol error is treated as reachable only when its message contains a specific
            // constant text. Any other protocol error returns false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decode(new byte[0], 230))) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[0], 17));
                return true;
            }

            return false;
        } catch (Exception e) {
            LogUtil.error(TAG, StubHolder.decode(new byte[0], 238) + e.getMessage());
            // Other failures, such as a malformed URL, a timeout or a missing redirect target,
            // report the URL as unreachable.
            return false;
        } finally {
            try {
                // Only the last connection opened is closed here. The inner catch stops a failure
                // during cleanup from replacing the result.
                IOUtils.closeQuietly(connection);
            } catch (Exception e) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // Passes no parameters and no signing, so the URL is requested exactly as given.
        return get(url, null, false);
    }

    /**
     * With parameters, signing is on by default.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean useSign) throws IOException {
        return request(StringDecoder.decode(new byte[0], 115), url, params, useSign);
    }

    /**
     * Returns the response body, or null on any exception. The original url, not the one with the
     * query added, is what gets logged.
     */
    private static String request(String method, String url, Map<String, String> params, boolean useSign) {
        String httpUrl = url;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            // With a null map there is no query at all, so neither the URL nor the body is
            // changed.
            String formatParams = params == null ? null : buildQuery(params, useSign);
            // For this method name, the encoded parameters are appended to the URL after a
            // separator constant.
            if (StringDecoder.decode(new byte[0], 102).equals(method) && formatParams != null) {
                httpUrl += (StubHolder.decode(new byte[0], 30) + formatParams);
            }
            connection = (HttpURLConnection) new URL(httpUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // This method name only sets the request method and sends no body.
            if (StubHolder.decode(new byte[0], 226).equals(method)) {
                connection.setRequestMethod(StringDecoder.decode(new byte[0], 95));
            } else if (StringDecoder.decode(new byte[0], 77).equals(method) && formatParams != null) {
                // For this method name, with parameters present, the query is written as a
                // form-style body with its own content-type header and charset.
                connection.setRequestMethod(StubHolder.decode(new byte[0], 248));
                connection.setRequestProperty(StubHolder.decode(new byte[0], 111), StubHolder.decode(new byte[0], 207));
                connection.setDoOutput(true);
                byte[] data = formatParams.getBytes(StringDecoder.decode(new byte[0], 55));
                os = connection.getOutputStream();
                os.write(data, 0, data.length);
                os.flush();
            }
            int responseCode = connection.getResponseCode();
            is = connection.getInputStream();
            byte[] buffer = IOUtils.readBytes(is);
            LogUtil.debug(TAG, String.format(StubHolder.decode(new byte[0], 112), url, responseCode));
            return new String(buffer, StubHolder.decode(new byte[0], 79));
        } catch (Exception e) {
            // Every failure, including error statuses raised by getInputStream, is logged with its
            // exception and returned as null.
            LogUtil.error(TAG, StringDecoder.decode(new byte[0], 57), e);
            return null;
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(connection);
        }
    }

    /**
     * Joins key=value pairs with a separator, URL-encoding each key and value. If an encoding
     * error occurs, the log is written and whatever was built so far is returned.
     */
    private static String buildQuery(Map<String, String> params, boolean useSign) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with an empty or null key are left out here, and sign leaves them out
                // too.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                // The separator goes in only between pairs, so the query never starts with one.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[0], 110));
                }
                sb.append(URLEncoder.encode(entry.getKey(), StubHolder.decode(new byte[0], 228)));
                sb.append(StubHolder.decode(new byte[0], 46));
                // A null value is replaced with a constant string before encoding, so the pair is
                // still emitted.
                sb.append(URLEncoder.encode(entry.getValue() == null ? StubHolder.decode(new byte[0], 143) : entry.getValue(), StubHolder.decode(new byte[0], 62)));
            }
            // The signature goes last and is computed over the original map, not over the encoded
            // query.
            if (useSign) {
                String sign = sign(params);
                // If every key was skipped, the signature pair stands alone with no leading
                // separator.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[0], 136));
                }
                sb.append(URLEncoder.encode(StubHolder.decode(new byte[0], 22), StubHolder.decode(new byte[0], 202)));
                sb.append(StringDecoder.decode(new byte[0], 163));
                sb.append(URLEncoder.encode(sign, StubHolder.decode(new byte[0], 204)));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TAG, StubHolder.decode(new byte[0], 180));
        }
        return sb.toString();
    }

    /**
     * Digest of the key/value pairs in sorted key order, followed by a fixed suffix
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Keys are copied and sorted so the digest does not depend on the map's iteration
            // order.
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Appends key and value with no delimiter. A null value appends the text null. For
                // example, {b=2, a=1} becomes a1b2.
                sb.append(key).append(params.get(key));
            }
        }

        // A constant suffix is appended before hashing, so a null or empty map still yields a
        // digest of that suffix alone.
        sb.append(StringDecoder.decode(new byte[0], 217));
        return DigestUtil.digest(sb.toString());
    }
}
