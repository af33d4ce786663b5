/*
 * Serves interstitial ads through the loader flow, using FrequencyCap for permission. A shown
 * request is displayed only when it is an InterstitialAdSource; other kinds are reported as
 * failures.
 */
package com.app.cache;

import app.core.InterstitialAdSource;

/**
 * 插屏广告控制器，负责加载并展示插屏广告。
 */
public class InterstitialAdController extends AbstractAdLoader {

    // 单例
    private static volatile InterstitialAdController instance;

    public static InterstitialAdController getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdController.class) {
                if (instance == null) {
                    instance = new InterstitialAdController();
                }
            }
        }
        return instance;
    }

    /**
     * 返回广告类型标识
     */
    @Override
    public String getAdType() {
        return Strings.get("");
    }

    /**
     * 校验广告是否允许展示，基于配置与频次控制
     */
    @Override
    public CheckResult checkAdPermission(AdConfigParser.ConfigData config, int slotId) {
        return FrequencyCap.checkCanShow(config, getAdType(), slotId);
    }

    /**
     * 广告展示时触发
     */
    @Override
    public void onAdShown(AdRequest2 request) {
        super.onAdShown(request);
        // Other request kinds go to logFailure, which also advances the queue and reports no fill.
        if (request instanceof InterstitialAdSource) {
            ((InterstitialAdSource) request).show(); // 显示插屏广告
        } else {
            logFailure(request.getPriority(), Strings.get(""));
        }
    }

    /**
     * 是否允许立即展示广告
     */
    @Override
    public boolean canShowAd(int slotId) {
        boolean canShow = super.canShowAd(slotId);
        // A refused check advances the task queue so queued work moves on instead of waiting on
        // this slot.
        if (!canShow) {
            AdLog.debugLog(Strings.get(""), getAdType(), slotId);
            TaskQueue.getInstance().advance();
        }
        return canShow;
    }
}
