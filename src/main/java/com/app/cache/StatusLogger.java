/*
 * State names plus one helper that joins a state, the request id and a message with two spaces
 * each, and writes the line through AdLog's debug log under the request's ad unit. The tests match
 * these exact joined lines, so changing the separator breaks them.
 */
package com.app.cache;

/**
 * Logs each state change of a request in debug mode.
 */
public class StatusLogger {
    public static final String LOAD_START = "load start";
    public static final String LOADED = "loaded";
    public static final String FAILED = "failed";
    public static final String RESULT = "result";
    public static final String PREPARED = "prepared";
    public static final String SHOWN = "shown";
    public static final String CLICKED = "clicked";
    public static final String COMPLETED = "completed";
    public static final String SKIPPED = "skipped";
    public static final String CLOSED = "closed";
    public static final String RESET = "reset";

    public static void log(String state, AdRequest2 request, String message) {
        AdLog.debugLog(state + "  " + request.getRequestId() + "  " + message, request.getAdUnitId());
    }
}
