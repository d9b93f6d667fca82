/*
 * Passes slot, item and template name unchanged to the SDK's TemplateParams, giving panel views a
 * typed parameter class.
 */
package app.sdk.core.ad;

import ads.sdk.core.nativead.TemplateParams;
import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;

/** What a panel template view is made from. */
public class AdTemplateParams extends TemplateParams {
    public AdTemplateParams(AdSlot slot, AdItem item, String template) {
        super(slot, item, template);
    }
}
