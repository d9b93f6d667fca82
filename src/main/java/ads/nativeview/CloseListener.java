/*
 * Single-method callback for reacting to a close event.
 */
package ads.nativeview;

public interface CloseListener {
    /**
     * Carries no arguments, so implementers learn only that closing happened.
     */
    void onClose();
}
