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

    public final ClickHandler parent;
    public final ProgressBar bar;
    public final TextView contextView;
    public final TextView titleView;

    public final int index;

    public PackageActionClickListener(ClickHandler parent, TextView titleView, TextView contextView, ProgressBar bar, int index) {
        this.parent = parent;
        this.titleView = titleView;
        this.contextView = contextView;
        this.bar=bar;
        this.index=index;
    }

    @Override
    public void onClick(View view) {
        String entry = parent.bar.getUrl();
        String clickResult = JsonUtil.buildParam(StringPool.decode(new byte[]{}, 177), entry, "");
        if (parent.bar.getActionType() == 1) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 201), StringPool.decode(new byte[]{}, 61));

            String pkgName = parent.contextView.getPackageName();
            ChannelProvider.setContext(parent.contextView);
            if (ChannelProvider.isInstalled(pkgName)) {
                return;
            }
        } else if (parent.bar.getActionType() == 2) {
            Logger2.log(StringPool.decode(new byte[]{}, 152), StringPool.decode(new byte[]{}, 228));

            if (ChannelProvider.isBlocked(parent.bar.getUrl())) {
                return;
            }
        } else if (parent.bar.getActionType() != 0) {
            return;
        }
        parent.owner.reportClick(parent.contextView, clickResult, parent.bar, titleView, contextView, bar, index);
    }
}
