/*
 * Result model offering its text, a size, and a decode step that takes a parameter map.
 */
package app.sdk;

import java.util.HashMap;

public class LoginResult {
    public String getText() {
        throw null;
    }

    public void decode(HashMap<String, String> params) {
        throw null;
    }

    public int size() {
        throw null;
    }
}
