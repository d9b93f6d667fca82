/*
 * Passes a slot, an ad item and a template name unchanged to TemplateParams, the parameters a card
 * template view is built from.
 */
package app.ad.core.view;

import ads.sdk.core.nativead.TemplateParams;
import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;

/** What a card template view is made from. */
public class TemplateConfig extends TemplateParams {
    public TemplateConfig(AdSlot slot, AdItem item, String template) {
        super(slot, item, template);
    }
}
