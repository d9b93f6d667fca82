/*
 * Removes a dismissed template ad's view from the shared holder by its view key, then releases
 * that ad parameter.
 */
package app.ad.interstitial;

import ad.loader.core.base.AdManager;

public class DismissRunnable implements Runnable {
    public final TemplateAdInteractionHandler handler;

    public DismissRunnable(TemplateAdInteractionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AdManager.getHolder().removeView(handler.param.getViewKey());
        handler.param.release();
    }
}
