/*
 * Eager singleton keeping AdSlot objects in a SparseArray keyed by AdParam.getKey.
 */
package app.core.ads.model;

import android.util.SparseArray;

import ad.loader.AdParam;

/** The live interstitial slots by key: a slot lives from its request until it is released. */
public final class AdSlotManager {
    private static final AdSlotManager INSTANCE = new AdSlotManager();

    private final SparseArray<AdSlot> slots = new SparseArray<>();

    public static AdSlotManager getInstance() {
        return INSTANCE;
    }

    /** The live slot of the request, made when it has none. */
    public AdSlot obtain(AdParam param) {
        AdSlot slot = slots.get(param.getKey());
        // Reuse needs the very same AdParam instance; a different param with an equal key replaces
        // the old slot, e.g. key 5 requested with two distinct params leaves only the second slot.
        if (slot == null || slot.param != param) {
            slot = new AdSlot(param);
            slots.put(param.getKey(), slot);
        }
        return slot;
    }

    public AdSlot get(int key) {
        return slots.get(key);
    }

    public void release(int key) {
        slots.remove(key);
    }
}
