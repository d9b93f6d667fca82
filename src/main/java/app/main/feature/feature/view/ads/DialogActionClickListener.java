/*
 * Handles a click on a promo dialog's action. It closes the dialog, builds a click parameter from
 * the item's URL, and then uses the item's action type to decide whether to pass the click to the
 * owner's reportDialogClick, along with the status view, progress bar and index. Type 0 always
 * passes the click on. Types 1 and 2 pass it on only when their ChannelProvider check is false.
 * Any other type drops the click.
 */
package app.main.feature.feature.view.ads;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.channel.ChannelProvider;

import app.feature.feature.ads.ads.StringDecoder;
import app.feature.feature.ads.ads.StringPool;
import app.main.feature.ads.util.JsonUtil;
import ads.sdk.util.common.log.Logger2;

public class DialogActionClickListener implements View.OnClickListener {

    public final PromoItemHolder holder;
    public final Dialog dialog;
    public final ProgressBar bar;
    public final TextView statusView;

    public final int index;

    public DialogActionClickListener(PromoItemHolder holder, Dialog dialog, TextView statusView, ProgressBar bar, int index) {
        this.holder = holder;
        this.dialog = dialog;
        this.statusView = statusView;
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it closes even when the type checks below return
        // without reporting.
        dialog.dismiss();
        String entry = holder.item.getUrl();
        String clickResult = JsonUtil.buildParam(StringDecoder.decode(new byte[]{}, 255), entry, "");
        if (holder.item.getActionType() == 1) {
            Logger2.log(StringPool.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 104));
            ChannelProvider.setContext(holder.context);
            // The check uses the host app's own package name, not the item's URL, and a true
            // result ends the click unreported.
            if (ChannelProvider.isInstalled(holder.context.getPackageName())) {
                return;
            }
        } else if (holder.item.getActionType() == 2) {
            Logger2.log(StringPool.decode(new byte[]{}, 133), StringPool.decode(new byte[]{}, 145));
            if (ChannelProvider.isBlocked(holder.item.getUrl())) {
                return;
            }
        } else if (holder.item.getActionType() != 0) {
            return;
        }
        holder.owner.reportDialogClick(holder.context, clickResult, holder.item, statusView, bar, index);
    }
}
