/*
 * Lifecycle callbacks for one ad request: started, ready, shown, error and closed.
 */
package com.app.cache;

/**
 * 广告事件监听器，定义广告生命周期关键回调方法
 */
public interface AdEventListener {

    void onAdClosed(AdRequest2 request);

    void onAdStarted(AdRequest2 request);

    void onAdError(AdRequest2 request);

    void onAdReady(AdRequest2 request);

    void onAdShown(AdRequest2 request);
}
