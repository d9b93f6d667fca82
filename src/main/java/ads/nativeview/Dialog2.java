package ads.nativeview;

import ad.loader.ActivityBridge;

/**
 * The interface enforces no call order, so nothing here requires addView2 before show.
 */
public interface Dialog2 {
    void  setOnCloseListener(CloseListener listener);
    void hide();
    void addView2(ActivityBridge dialog);
    void show();
}
