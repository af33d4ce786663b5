/*
 * Kept by AppEnvironment as its one listener. show looks up the given slot ids in SlotRegistry and
 * hands the slots it finds to the callback in one batch. setRate and reset mark a full-screen ad
 * as on or off screen for isActive. The on methods write events through EventTracker.
 */
package com.app.cache;

import app.core.ReportCallback;

import java.util.ArrayList;

/**
 * Hands the configured slots to whoever asks to show them, keeps whether a full-screen ad is on
 * screen, and reports the ad events.
 */
public class Reporter {
    /**
     * Volatile, so a change made on one thread is seen by isActive on others.
     */
    private volatile boolean active;

    public void show(ReportCallback callback, int... slotIds) {
        ArrayList<AdSlot> slots = new ArrayList<>();
        for (int slotId : slotIds) {
            AdSlot slot = SlotRegistry.getInstance().getSlot(slotId);
            // Ids with no registered slot are skipped, so the batch can be shorter than the ids
            // given, or empty.
            if (slot != null) {
                slots.add(slot);
            }
        }
        callback.onBatchLoaded(slots, slots.size());
    }

    /**
     * A full-screen ad goes on screen, shown at the given rate.
     */
    public void setRate(float rate) {
        active = true;
        EventTracker.track("full screen  " + rate);
    }

    /**
     * The full-screen ad has left the screen.
     */
    public void reset() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void onCode(String slotId, int code) {
        EventTracker.track("slot  " + slotId + "  " + code);
    }

    public void onEvent(int status, String code, String source, int slotId, int rank, int weight, int typeCode) {
        EventTracker.track("request  " + status + "  " + code + "  " + source + "  " + slotId + "  " + rank
                + "  " + weight + "  " + typeCode);
    }

    public void onDetails(String adUnitId, String requestId, String type, String unitId, int size, String rank, String weight) {
        EventTracker.track("ad  " + adUnitId + "  " + requestId + "  " + type + "  " + unitId + "  " + size
                + "  " + rank + "  " + weight);
    }
}
