package app.core.ads.core;

import app.order.pay.params.LoadResult;

/** Result of an ad or pay load: the placement is the source. */
public class AdResult extends LoadResult {
}
