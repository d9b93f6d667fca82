/*
 * Starts analytics by asking EventReporter to start the hub, and keeps no state of its own.
 */
package com.facade;

import com.evtelin.EventReporter;

/** Starts the analytics back end (the hub and its plugins) once. */
public final class AnalyticsFacade {
    private AnalyticsFacade() {
    }

    public static void initialize() {
        EventReporter.startHub();
    }
}
