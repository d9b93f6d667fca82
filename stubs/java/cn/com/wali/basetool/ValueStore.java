/*
 * Stand-in for the game SDK's basetool key-value store (not in the tree): an in-memory map;
 * a key that was never stored answers null.
 */
package cn.com.wali.basetool;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    private static final ValueStore INSTANCE = new ValueStore();
    private final Map<String, String> values = new HashMap<>();

    public static ValueStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getValue(String key) {
        return values.get(key);
    }
}
