/*
 * The contract a template view offers: set a close listener, hide, show in a given bridge, or show
 * in the default host.
 */
package ads.nativeview;

import ad.loader.ActivityBridge;

/**
 * The interface enforces no call order, so nothing here requires showIn before show.
 */
public interface AdDialog {
    void  setOnCloseListener(CloseListener listener);
    void hide();
    void showIn(ActivityBridge bridge);
    void show();
}
