/*
 * Handles a click on a promo item's action outside any dialog. It builds a click parameter from
 * the item's URL, then filters by action type before passing the click to the owner's reportClick,
 * together with the title view, status view, progress bar and index. Types 1 and 2 end the click
 * when their ChannelProvider check is true. Type 0 passes straight through, and other types are
 * dropped.
 */
package app.main.feature.feature.view.ads;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.channel.ChannelProvider;

import app.feature.feature.ads.ads.StringDecoder;
import app.feature.feature.ads.ads.StringPool;
import app.main.feature.ads.util.JsonUtil;
import ads.sdk.util.common.log.Logger2;

public class PackageActionClickListener implements View.OnClickListener {

    public final PromoItemHolder holder;
    public final ProgressBar bar;
    public final TextView statusView;
    public final TextView titleView;

    public final int index;

    public PackageActionClickListener(PromoItemHolder holder, TextView titleView, TextView statusView, ProgressBar bar, int index) {
        this.holder = holder;
        this.titleView = titleView;
        this.statusView = statusView;
        this.bar=bar;
        this.index=index;
    }

    @Override
    public void onClick(View view) {
        String entry = holder.item.getUrl();
        String clickResult = JsonUtil.buildParam(StringPool.decode(new byte[]{}, 177), entry, "");
        if (holder.item.getActionType() == 1) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 201), StringPool.decode(new byte[]{}, 61));

            String pkgName = holder.context.getPackageName();
            // The context is handed to ChannelProvider before isInstalled is called with the host
            // app's package name.
            ChannelProvider.setContext(holder.context);
            if (ChannelProvider.isInstalled(pkgName)) {
                return;
            }
        } else if (holder.item.getActionType() == 2) {
            Logger2.log(StringPool.decode(new byte[]{}, 152), StringPool.decode(new byte[]{}, 228));

            if (ChannelProvider.isBlocked(holder.item.getUrl())) {
                return;
            }
        } else if (holder.item.getActionType() != 0) {
            return;
        }
        holder.owner.reportClick(holder.context, clickResult, holder.item, titleView, statusView, bar, index);
    }
}
