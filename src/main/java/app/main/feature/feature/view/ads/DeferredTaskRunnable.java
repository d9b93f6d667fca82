package app.main.feature.feature.view.ads;

public class DeferredTaskRunnable implements Runnable {
    public final ClickHandler parent;

    public DeferredTaskRunnable(ClickHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AdDialogController.attached(parent.owner, parent.contextView, parent.bar, parent.titleView);
    }
}
