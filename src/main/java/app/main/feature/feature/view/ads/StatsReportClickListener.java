/*
 * On click, it reports an event carrying the item's index, hands the item's URL to the owner's
 * result callback, and closes the dialog. Direct and non-direct items use different event ids and
 * parameter keys but report the same index value.
 */
package app.main.feature.feature.view.ads;

import android.app.Dialog;
import android.view.View;

import com.evtelin.EventReporter;

import java.util.HashMap;

import app.feature.feature.ads.ads.StringDecoder;
import app.feature.feature.ads.ads.StringPool;
import app.main.feature.ads.app.AdResultCallback;

public class StatsReportClickListener implements View.OnClickListener {

    public final PromoItemHolder holder;
    public final int index;

    public final Dialog dialog;

    public StatsReportClickListener(PromoItemHolder holder, int index, Dialog dialog) {

        this.holder = holder;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String eventId;
        HashMap<String, Object> params = new HashMap<>();
        if (holder.item.isDirect()) {
            eventId = StringDecoder.decode(new byte[]{}, 145);
            params.put(StringDecoder.decode(new byte[]{}, 212), index);
        } else {
            eventId = StringPool.decode(new byte[]{}, 145);
            params.put(StringPool.decode(new byte[]{}, 61), index);
        }
        EventReporter.reportEventWithParams(eventId, params);
        AdResultCallback callback = holder.owner.callback;
        // The callback may be null. The event is still reported and the dialog still dismissed in
        // that case.
        if (callback != null) {
            callback.notifyResult(holder.item.getUrl());
        }
        dialog.dismiss();
    }
}
