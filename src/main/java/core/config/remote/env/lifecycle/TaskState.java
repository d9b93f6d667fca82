/*
 * Single-value enum naming the start stage that is passed to listeners.
 */
package core.config.remote.env.lifecycle;

/** Stage of the app's start. */
public enum TaskState {
    PREPARE_START
}
