package com.app.cache;

import java.util.Arrays;

public class AdLog {
    public AdLog() {
    }

    public static void debugCodeLog(String message, String tag, int code) {
        if (AppEnvironment.getInstance().isDebug()) {
            EventTracker.debug(Strings.decode("") + tag + "  " + code + "  " + message);
        }
    }

    public static void infoLog(String message, String tag, int code, String extra) {
        if (AppEnvironment.getInstance().isDebug()) {
            EventTracker.info(Strings.decode("") + tag + "  " + code + "  " + extra + "  " + message);
        }
    }

    public static void detailedInfoLog(String message, String tag, int code, String first, String second, String third) {
        if (AppEnvironment.getInstance().isDebug()) {
            EventTracker.info(Strings.decode("") + tag + "  " + code + "  " + third + "  " + message + "  " + first + "  " + second);
        }
    }

    public static void infoArrayLog(String message, String tag, String extra, int... codes) {
        if (AppEnvironment.getInstance().isDebug()) {
            EventTracker.info(Strings.decode("") + Arrays.toString(codes) + "  " + tag + "  " + message + "  " + extra);
        }
    }

    public static void log(String message, String tag, int... codes) {
        if (!AppEnvironment.getInstance().isDebug()) {
            return;
        }
        if (tag == null) {
            EventTracker.info(codes.length == 0 ? Strings.decode("") + message : Strings.decode("") + Arrays.toString(codes) + "  " + message);
        } else {
            EventTracker.info(codes.length == 0 ? Strings.decode("") + tag + "  " + message : Strings.decode("") + Arrays.toString(codes) + "  " + tag + "  " + message);
        }
    }

    public static void log(String message, int... codes) {
        log(message, null, codes);
    }

    public static void debugLog(String message, String tag, int... codes) {
        if (AppEnvironment.getInstance().isDebug()) {
            if (tag == null) {
                EventTracker.debug(codes.length == 0 ? Strings.decode("") + message : Strings.decode("") + Arrays.toString(codes) + "  " + message);
            } else {
                EventTracker.debug(codes.length == 0 ? Strings.decode("") + tag + "  " + message : Strings.decode("") + Arrays.toString(codes) + "  " + tag + "  " + message);
            }

        }
    }

    public static void noFillLog(String message, String adUnitId, Integer size) {
        if (AppEnvironment.getInstance().isDebug()) {
            EventTracker.info(adUnitId + "  " + size + "  " + message);
        }
    }

    public static void debugLog(String message, int... codes) {
        debugLog(message, null, codes);
    }
}
