/*
 * Builds the promotion dialog in code for one item and wires its views to click listeners that
 * share one PromoItemHolder. The title and open buttons get the holder, the status and progress
 * views, and the index. reportClick and reportDialogClick both lead to open(): it shows the
 * progress bar, sets the opening status, starts an ACTION_VIEW intent for the item's URL, and then
 * passes the given result string to the callback. A runnable posted on the root view fills the
 * title later.
 */
package app.main.feature.feature.view.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.hbxz.mi.R;

import app.main.feature.ads.app.AdResultCallback;

/**
 * The cross-promotion dialog: it shows one promoted item, opens the item's link when it is
 * clicked, and tells its callback the result.
 */
public class AdDialogController {
    /** A promoted item: its title, its link, and how a click acts (0 open, 1 install, 2 open a web page). */
    public static class Item {
        public final String title;
        public final String url;
        public final int actionType;
        public final boolean direct;

        public Item(String title, String url, int actionType, boolean direct) {
            this.title = title;
            this.url = url;
            this.actionType = actionType;
            this.direct = direct;
        }

        public String getUrl() { return url; }
        public int getActionType() { return actionType; }
        public boolean isDirect() { return direct; }
    }

    /**
     * Public and may be null; open() checks it first, so a controller without a callback still
     * opens links.
     */
    public AdResultCallback callback;

    public AdDialogController(AdResultCallback callback) {
        this.callback = callback;
    }

    /** Shows the dialog of the item: its title, status and progress, an open button and a close button. */
    public Dialog show(Activity activity, Item item, int index) {
        // The index goes only to the listeners; show itself does not read it.
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        TextView status = new TextView(activity);
        ProgressBar progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        TextView open = new TextView(activity);
        open.setText(R.string.promo_open);
        TextView close = new TextView(activity);
        close.setText(R.string.promo_close);
        root.addView(title);
        root.addView(status);
        root.addView(progress);
        root.addView(open);
        root.addView(close);
        // One holder carries the controller, activity, item and title view to every listener and
        // to the deferred fill, so they all act on the same item.
        PromoItemHolder holder = new PromoItemHolder(this, activity, item, title);
        title.setOnClickListener(new DialogActionClickListener(holder, dialog, status, progress, index));
        open.setOnClickListener(new PackageActionClickListener(holder, title, status, progress, index));
        close.setOnClickListener(new StatsReportClickListener(holder, index, dialog));
        // A post on a view runs after the view is attached, so the title is filled once the
        // dialog's content is on screen.
        root.post(new DeferredTaskRunnable(holder));
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    /** Fills the item's view once it is on screen. */
    public static void attached(AdDialogController owner, Context context, Item item, TextView titleView) {
        // owner and context are not read; only the title text is set.
        titleView.setText(item.title);
    }

    /**
     * titleView and index are not used here, so this behaves exactly like reportDialogClick.
     */
    public void reportClick(Context context, String result, Item item, TextView titleView, TextView statusView, ProgressBar bar, int index) {
        open(context, result, item, statusView, bar);
    }

    public void reportDialogClick(Context context, String result, Item item, TextView statusView, ProgressBar bar, int index) {
        open(context, result, item, statusView, bar);
    }

    /** Opens the item's link, shows it as under way, and tells the callback. */
    private void open(Context context, String result, Item item, TextView statusView, ProgressBar bar) {
        // The progress bar and status change before startActivity; if starting fails by throwing,
        // they stay shown and the callback is not told.
        bar.setVisibility(View.VISIBLE);
        statusView.setText(R.string.promo_opening);
        // A null item URL makes Uri.parse throw here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // context starts it in the current task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (callback != null) callback.notifyResult(result);
    }
}
