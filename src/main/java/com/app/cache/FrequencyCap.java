/*
 * Decides from stored per-slot counters whether an ad may show and keeps those counters current.
 * Each key is the slot id followed by a fixed suffix, so every slot has its own show count,
 * last-display count and timestamp in Prefs. recordShow raises the show count per attempt,
 * saveShowCount copies it into the last-display count, and checkCanShow compares both with the
 * config; recordTimestamp and isWithinInterval add a time-based gap.
 */
package com.app.cache;

import android.app.Application;

/**
 * 广告频次与间隔控制器，负责根据配置规则判断广告是否可展示，并记录展示历史
 */
public class FrequencyCap {
    private static final String lastDisplayKey = Strings.get("");
    private static final String showCountKey = Strings.get("");
    private static final String timestampKey = Strings.get("");

    public static CheckResult checkCanShow(AdConfigParser.ConfigData config, String adType, int slotId) {
        if (config == null) {
            if (AppEnvironment.getInstance().isDebug()) {
                AdLog.debugLog(Strings.get(""), adType, slotId);
            }
            return new CheckResult(CheckResult.CODE_NO_CONFIG);
        }
        if (!config.isEnabled()) {
            if (AppEnvironment.getInstance().isDebug()) {
                AdLog.infoLog(String.format(Strings.get(""), config.isEnabled()), adType, slotId, config.getName());
            }
            return new CheckResult(CheckResult.CODE_DISABLED);
        }
        // While the environment listener is active, closable configs are blocked and the event is
        // tracked.
        if (AppEnvironment.getInstance().getListener().isActive() && config.isClosable()) {
            EventTracker.track(Strings.get(""));
            return new CheckResult(CheckResult.CODE_ACTIVE_BLOCKED);
        }
        Application app = AppEnvironment.getInstance().getApplication();
        // Tests the count the next attempt would reach: with a configured count of 3 and 1 stored,
        // 2 is below 3 and blocks; with 2 stored, 3 passes.
        int showCount = (int) Prefs.get(app, slotId + showCountKey, 0) + 1;
        if (showCount < config.getCount()) {
            if (AppEnvironment.getInstance().isDebug()) {
                AdLog.infoLog(String.format(Strings.get(""), config.getCount(), showCount), adType, slotId, config.getName());
            }
            return new CheckResult(CheckResult.CODE_NOT_YET_REACHED);
        }
        int lastDisplayCount = (int) Prefs.get(app, slotId + lastDisplayKey, 0);
        // Zero in either value skips the gap rule; with last display 5 and gap 2, count 7 blocks
        // since 7 - 5 = 2, and count 8 passes.
        if (lastDisplayCount != 0 && config.getShowGap() != 0 && showCount - lastDisplayCount <= config.getShowGap()) {
            if (AppEnvironment.getInstance().isDebug()) {
                AdLog.infoLog(String.format(Strings.get(""), config.getShowGap(), lastDisplayCount, showCount), adType, slotId, config.getName());
            }
            return new CheckResult(CheckResult.CODE_LIMIT_REACHED);
        }
        if (AppEnvironment.getInstance().isDebug()) {
            AdLog.infoLog(String.format(Strings.get(""), lastDisplayCount, showCount), adType, slotId, config.getName());
        }
        return new CheckResult();
    }

    public static void recordShow(int slotId) {
        int count = (int) Prefs.get(AppEnvironment.getInstance().getApplication(), slotId + showCountKey, 0);
        Prefs.put(AppEnvironment.getInstance().getApplication(), slotId + showCountKey, count + 1);
    }

    public static void saveShowCount(AdRequest2 request) {
        if (request != null) {
            // The request's priority is read as the slot id, as the loaders stamp it.
            int count = (int) Prefs.get(AppEnvironment.getInstance().getApplication(), request.getPriority() + showCountKey, 0);
            Prefs.put(AppEnvironment.getInstance().getApplication(), request.getPriority() + lastDisplayKey, count);
        }
    }

    public static boolean hasCachedAd(int slotId, AbstractAdLoader controller) {
        // Returns false at the first missing piece; true needs a passed permission check plus a
        // fetcher and a cached request under the config name.
        AdSlot slot = SlotRegistry.getInstance().getSlot(slotId);
        if (slot == null) return false;
        AdSlot.AdSlotType type = slot.getSlotType();
        if (type == null || !(type instanceof AdConfigParser.ConfigData)) return false;
        AdConfigParser.ConfigData config = (AdConfigParser.ConfigData) type;
        if (!controller.checkAdPermission(config, slotId).isPassed()) return false;
        AdFetcher fetcher = FetcherRegistry.getInstance().get(config.getName());
        AdRequest2 request = AdCacheManager.getInstance().get(config.getName());
        return fetcher != null && request != null;
    }

    public static void recordTimestamp(AdRequest2 request) {
        if (request != null) {
            // Stores wall-clock milliseconds under the slot's timestamp key.
            Prefs.put(AppEnvironment.getInstance().getApplication(), request.getPriority() + timestampKey, System.currentTimeMillis());
        }
    }

    public static boolean isWithinInterval(AdConfigParser.ConfigData config, String adType, int slotId) {
        Application app = AppEnvironment.getInstance().getApplication();
        int interval = config.getIntervalSeconds();
        long lastTime = (long) Prefs.get(app, slotId + timestampKey, 0L);
        // The interval is in seconds: with 30 s and a timestamp 10 s old, 10000 < 30000 gives
        // true; with no stored time the default 0 makes the elapsed time the whole clock value,
        // giving false.
        return System.currentTimeMillis() - lastTime < interval * 1000;
    }
}
