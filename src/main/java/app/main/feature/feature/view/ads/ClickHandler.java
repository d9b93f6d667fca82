package app.main.feature.feature.view.ads;

import android.content.Context;
import android.widget.TextView;

/** One promoted item of the promotion dialog: its controller, context, item and title view. */
public class ClickHandler {
    public final AdDialogController owner;
    public final Context contextView;
    public final AdDialogController.Item bar;
    public final TextView titleView;

    public ClickHandler(AdDialogController owner, Context contextView, AdDialogController.Item bar, TextView titleView) {
        this.owner = owner;
        this.contextView = contextView;
        this.bar = bar;
        this.titleView = titleView;
    }
}
