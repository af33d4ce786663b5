package com.app.cache;

import app.core.BatchListener;
import app.core.ReportCallback;

public class AdShower {
    private static volatile AdShower instance;

    private AdShower() {
    }

    public static AdShower getInstance() {
        if (instance == null) {
            synchronized (AdShower.class) {
                if (instance == null) {
                    instance = new AdShower();
                }
            }
        }
        return instance;
    }

    /**
     * 展示广告
     *
     * @param listener 广告回调
     * @param codes    广告布局
     */
    public void showAd(BatchListener listener, int... codes) {
        AppEnvironment.getInstance().getListener().show(listener, codes);
    }

    /**
     * 展示广告
     *
     * @param listener 广告回调
     * @param codes    广告布局
     */
    public void showAd(ReportCallback listener, int... codes) {
        AppEnvironment.getInstance().getListener().show(listener, codes);
    }
}
