/*
 * Reads a JSONObject field with a fallback. The default is returned when the key is absent, and
 * also when getString or getInt throws, after the stack trace is printed. A present, readable
 * value always wins over the default.
 */
package app.cache;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static String optString(JSONObject json, String name, String defaultValue) {
        if (json.has(name)) {
            try {
                return json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int optInt(JSONObject json, String name, int defaultValue) {
        if (json.has(name)) {
            try {
                return json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

}
