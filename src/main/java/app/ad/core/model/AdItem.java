/*
 * A native ad with two extra text fields that start as empty strings, so the getters return ""
 * until a value is set.
 */
package app.ad.core.model;

import ad.sdk.core.nativead.NativeAd;

/** A native ad as the template views read it: title, description and call-to-action text. */
public class AdItem extends NativeAd {
    public String description = "";
    public String actionText = "";

    public String getDescription() { return description; }
    public String getActionText() { return actionText; }
}
