/*
 * Bundles the request slot, the ad item, the template key and string properties. The getters are
 * aliases onto slot fields: getTitle and getType both return the slot's position, getSuffix its
 * unit id and getOrientationKey its placement. A missing property reads as "". Warnings are
 * forwarded to the slot's four-argument report.
 */
package ads.sdk.core.nativead;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;

/**
 * What an ad template view is made from: the ad request, the ad's data, the template's key and
 * its properties (sizes, colours, anchors as the template's config gives them).
 */
public class TemplateParams {
    public final AdSlot slot;
    public final AdItem item;
    public final String template;
    public final Map<String, String> properties = new HashMap<>();
    /**
     * Copied by BaseAdView into its own level when the view is made.
     */
    public int level;

    public TemplateParams(AdSlot slot, AdItem item, String template) {
        this.slot = slot;
        this.item = item;
        this.template = template;
    }

    public String getTitle() { return slot.getPosition(); }
    public String getAdKey() { return template; }
    public String getType() { return slot.getPosition(); }
    public String getLabel() { return slot.getLabel(); }
    public String getSuffix() { return slot.getAdUnitId(); }
    public String getOrientationKey() { return slot.getPlacement(); }

    /** A property of the template, "" when it has none. */
    public String getValue(String key) {
        String value = properties.get(key);
        // A property stored as null also reads as "".
        return value == null ? "" : value;
    }

    public String getProperty(String key) { return getValue(key); }
    public void setProperty(String key, String value) { properties.put(key, value); }

    /**
     * The four fields go unchanged to the slot's report; on AdParam, that emits an ERROR with them
     * joined by '|'.
     */
    public void reportWarning(String type, String message, String code, String detail) {
        slot.report(type, message, code, detail);
    }
}
