/*
 * Singleton map from slot id to AdSlot, with every access synchronized on the registry. register
 * replaces any slot that has the same id, getSlot gives null for an unknown id, and clear empties
 * the map.
 */
package com.app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The slots of the applied configuration, by slot id.
 */
public class SlotRegistry {
    private static volatile SlotRegistry instance;
    private final Map<Integer, AdSlot> slots = new HashMap<>();

    public static SlotRegistry getInstance() {
        if (instance == null) {
            synchronized (SlotRegistry.class) {
                if (instance == null) {
                    instance = new SlotRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void register(AdSlot slot) {
        slots.put(slot.getSlotId(), slot);
    }

    public synchronized AdSlot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public synchronized void clear() {
        slots.clear();
    }
}
