/*
 * Receives the slots of a batch together with an integer event code.
 */
package app.core;

import com.app.cache.AdSlot;

import java.util.ArrayList;

public interface ReportCallback {
    void onBatchLoaded(ArrayList<AdSlot> slots, int event);
}
