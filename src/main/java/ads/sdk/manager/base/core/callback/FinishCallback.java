/*
 * An implementation puts its continuation in onFinish. The default AdModule.preparePrivacy calls
 * it directly.
 */
package ads.sdk.manager.base.core.callback;

/** Told when a step that others wait for has finished. */
public interface FinishCallback {
    void onFinish();
}
