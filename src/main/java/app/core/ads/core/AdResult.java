package app.core.ads.core;

import app.order.pay.params.PayParams;

/** Result of an ad or pay load: the placement is the source, the error code the index, the ad type the label. */
public class AdResult extends PayParams {
    public int getAdType() {
        return label;
    }
}
