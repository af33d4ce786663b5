/*
 * Base of a configured ad slot: parse reads the id, rank and weight, asks the subclass for the
 * type settings, and returns the slot itself so a new slot can be parsed in one expression.
 * AdSlotType carries the type code and size that AdFetcher and AdConfigApplier use to choose and
 * size requests.
 */
package com.app.cache;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * A place in the app where an ad shows: its id, rank, weight and its type's settings.
 */
public abstract class AdSlot {
    private int slotId;
    private int rank;
    private int weight;
    private AdSlotType slotType;

    public AdSlot parse(@NonNull JSONObject json) {
        // optInt gives 0 for a missing or non-numeric key, so a slot without an id gets id 0.
        slotId = json.optInt("id");
        rank = json.optInt("rank");
        weight = json.optInt("weight");
        // Subclasses choose the type class; readJson is protected so they can have it fill the
        // code and size.
        slotType = parseSettings(json);
        return this;
    }

    protected abstract AdSlotType parseSettings(@NonNull JSONObject json);

    public int getSlotId() {
        return slotId;
    }

    public int getRank() {
        return rank;
    }

    public int getWeight() {
        return weight;
    }

    public AdSlotType getSlotType() {
        return slotType;
    }

    /**
     * The slot's type: its code names the request class (see RequestFactory), and its size.
     */
    public static class AdSlotType {
        private int code;
        private int size;

        /**
         * Reads the keys type and size; either one missing or non-numeric gives 0.
         */
        protected void readJson(@NonNull JSONObject json) {
            code = json.optInt("type");
            size = json.optInt("size");
        }

        public int getCode() {
            return code;
        }

        public int getSize() {
            return size;
        }
    }
}
