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

    public final ClickHandler parent;
    public final Dialog dialog;
    public final ProgressBar bar;
    public final TextView context;

    public final int index;

    public DialogActionClickListener(ClickHandler parent, Dialog dialog, TextView context, ProgressBar bar, int index) {
        this.parent = parent;
        this.dialog = dialog;
        this.context = context;
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        String entry = parent.bar.getUrl();
        String clickResult = JsonUtil.buildParam(StringDecoder.decode(new byte[]{}, 255), entry, "");
        if (parent.bar.getActionType() == 1) {
            Logger2.log(StringPool.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 104));
            ChannelProvider.setContext(parent.contextView);
            if (ChannelProvider.isInstalled(parent.contextView.getPackageName())) {
                return;
            }
        } else if (parent.bar.getActionType() == 2) {
            Logger2.log(StringPool.decode(new byte[]{}, 133), StringPool.decode(new byte[]{}, 145));
            if (ChannelProvider.isBlocked(parent.bar.getUrl())) {
                return;
            }
        } else if (parent.bar.getActionType() != 0) {
            return;
        }
        parent.owner.reportDialogClick(parent.contextView, clickResult, parent.bar, context, bar, index);
    }
}
