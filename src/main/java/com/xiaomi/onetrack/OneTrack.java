package com.xiaomi.onetrack;

import java.util.Map;

/**
 * Placeholder for the event-tracking SDK's facade (issue 6): only the members that the
 * game-center code calls. The real class replaces this file at the merge.
 */
public class OneTrack {
    private static OneTrack instance;

    public static OneTrack getInstance() {
        return instance;
    }

    public void track(String eventName, Map<String, Object> params) {
    }
}
