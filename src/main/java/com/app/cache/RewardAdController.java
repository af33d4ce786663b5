/*
 * Serves reward ads through the loader flow, fetching on demand when no cached ad exists and auto
 * play is set. Permission adds a time gap to FrequencyCap: the close time is stored and further
 * shows are refused until the configured interval has passed.
 */
package com.app.cache;

import app.core.BannerAdSource;
import app.core.Preloadable;

/**
 * 奖励广告控制器，支持预加载与展示间隔控制
 */
public class RewardAdController extends AbstractAdLoader {

    private static volatile RewardAdController instance;

    public static RewardAdController getInstance() {
        if (instance == null) {
            synchronized (RewardAdController.class) {
                if (instance == null) {
                    instance = new RewardAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public CheckResult checkAdPermission(AdConfigParser.ConfigData config, int slotId) {
        CheckResult result = FrequencyCap.checkCanShow(config, getAdType(), slotId);
        if (!result.isPassed()) {
            return result;
        }
        // Inside the interval the show is refused: with 60 s configured and a close 20 s ago it
        // stays blocked.
        if (!FrequencyCap.isWithinInterval(config, getAdType(), slotId)) {
            return new CheckResult();
        }
        return new CheckResult(CheckResult.CODE_WITHIN_INTERVAL);
    }

    @Override
    public void onAdShown(AdRequest2 request) {
        super.onAdShown(request);

        if (request instanceof BannerAdSource || request instanceof Preloadable) {
            // Banner or preloadable sources are handed to AdLauncher with the configured show
            // delay.
            AdLauncher.show(request, getAdConfig().getShowDelay());
        } else {
            logFailure(request.getPriority(), "ad type is failure");
        }
    }

    @Override
    public void onAdClosed(AdRequest2 request) {
        super.onAdClosed(request);
        FrequencyCap.recordTimestamp(request); // 记录关闭时间戳
    }

    @Override
    public String getAdType() {
        return Strings.get("");
    }

    @Override
    public boolean isPreloadable() {
        return true;
    }
}
