/*
 * Lazily creates one shared handler; getInstance uses double-checked locking on the class, and the
 * volatile field makes the finished object visible to other threads.
 */
package app.security.hash.holder;

import app.security.core.base.security.events.security.SecurityResult;

public class ResultHandler {
    public static volatile ResultHandler instance = null;

    public static ResultHandler getInstance() {
        if (instance == null) {
            synchronized (ResultHandler.class) {
                if (instance == null) {
                    instance = new ResultHandler();
                }
            }
        }
        return instance;
    }

    public void handle(SecurityResult result) {
        NamedResult namedResult = (NamedResult) result;
    }
}
