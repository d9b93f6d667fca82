package app.ad.interstitial;

import ad.loader.core.base.AdManager;

public class DismissRunnable implements Runnable {
    public final TemplateAdInteractionHandler this$0;

    public DismissRunnable(TemplateAdInteractionHandler mutualexclusivefix) {
        this$0 = mutualexclusivefix;
    }

    @Override
    public void run() {
        AdManager.getHolder().removeView(this$0.val$name.getViewKey());
        this$0.val$name.release();
    }
}
