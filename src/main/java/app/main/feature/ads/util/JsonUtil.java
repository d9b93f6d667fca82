/*
 * Builds the small JSON payload of a promotion click. JSONException is rethrown as an unchecked
 * IllegalArgumentException, so callers need no checked handling.
 */
package app.main.feature.ads.util;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON of the promotion clicks. */
public final class JsonUtil {
    /** {"action": action, "url": url, "extra": extra}. */
    public static String buildParam(String action, String url, String extra) {
        // JSONObject.put with a null value removes the key, so a null url or extra is left out of
        // the output.
        try {
            return new JSONObject().put("action", action).put("url", url).put("extra", extra).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
