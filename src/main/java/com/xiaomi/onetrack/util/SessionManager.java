/*
 * A single instance created at class load holds a random UUID. Every caller in the process gets
 * the same session id, and a new process gets a new one.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * The session of the running process: one id from the SDK's start until the process ends.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
