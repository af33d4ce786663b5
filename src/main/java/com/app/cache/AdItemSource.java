/*
 * Reads priority items from the stored configuration: all of them from its items key, or those
 * nested under a slot's id in text.
 */
package com.app.cache;

import java.util.List;

/**
 * The priority items of the applied configuration.
 */
public class AdItemSource {
    private static final String KEY_ITEMS = "items";

    public static List<PriorityItem> all() {
        return PriorityItem.parseList(AdConfigStore.getInstance().getConfig(), KEY_ITEMS, null);
    }

    public static List<PriorityItem> forSlot(int slotId) {
        // Slot 12 is looked up under the key "12", so the configuration must key slot items by the
        // id written as text.
        return PriorityItem.parseNestedList(AdConfigStore.getInstance().getConfig(), String.valueOf(slotId), null);
    }
}
