/*
 * Defers a call to AdDialogController.attached, reading the holder's owner, context, item and
 * title view only when run executes.
 */
package app.main.feature.feature.view.ads;

public class DeferredTaskRunnable implements Runnable {
    public final PromoItemHolder holder;

    public DeferredTaskRunnable(PromoItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AdDialogController.attached(holder.owner, holder.context, holder.item, holder.titleView);
    }
}
