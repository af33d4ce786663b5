/*
 * Requests and shows full-screen ads served from a cache or fetched on demand. requestAd resolves
 * the slot's config, runs checkAdPermission, then reuses a cached request, starts a fetch through
 * loadAd when the subclass allows preloading and the config allows auto play, or reports a
 * failure. Both ad paths stamp the slot id as the request's priority, copy slot data into its
 * settings, register with the fetcher and call onAdShown, which subclasses extend to display the
 * ad. Later callbacks read that priority as the slot id when notifying the stored listener,
 * FrequencyCap and TaskQueue.
 */
package com.app.cache;

import android.content.Context;
import android.text.TextUtils;

import app.config.AdStateListener;
import app.core.InterstitialAdSource;
import app.core.Preloadable;

import java.util.List;

/**
 * 抽象广告加载器，封装广告加载、展示、回调等通用逻辑
 */
public abstract class AbstractAdLoader implements AdEventListener, AdTypeProvider {

    private Context context;
    /**
     * Listener from the latest requestAd call; each callback here checks it for null before use.
     */
    private AdStateListener listener;
    /**
     * Config of the latest slot that had a ConfigData; kept across calls and read by onAdShown for
     * the rate and by loadAd's callback for the size.
     */
    private AdConfigParser.ConfigData adConfig;

    public AbstractAdLoader() {
        this.context = AppEnvironment.getInstance().getApplication();
    }

    /**
     * 获取不同广告类型对应的比例值
     */
    private float getRatioFor(AdRequest2 request, AdConfigParser.ConfigData config) {
        // The ratio is chosen by the concrete request class; any other class gives 0.
        if (request instanceof InterstitialRequest) {
            return config.getInterstitialRatio();
        }
        if (request instanceof SplashRequest) {
            return config.getSplashRatio();
        }
        if (request instanceof RewardRequest) {
            return config.getRewardRatio();
        }
        return 0.0f;
    }

    /**
     * 校验广告请求权限
     */
    public CheckResult checkAdPermission(AdConfigParser.ConfigData config, int slotId) {
        if (!config.isEnabled()) {
            return new CheckResult(CheckResult.CODE_DISABLED);
        }
        return new CheckResult();
    }

    /**
     * 请求广告并执行展示逻辑
     */
    public void requestAd(AdStateListener listener, int adSlotId) {
        AppEnvironment.getInstance().getListener().onCode(String.valueOf(adSlotId), 0);

        this.listener = listener;
        // A missing slot leads to the no-config failure below; a slot whose type is not a
        // ConfigData sets no message, so only the show count is recorded.
        AdSlot slot = SlotRegistry.getInstance().getSlot(adSlotId);
        String message = "";
        String eventKey = "";

        if (slot != null) {
            AdSlot.AdSlotType type = slot.getSlotType();
            if (type != null && type instanceof AdConfigParser.ConfigData) {
                adConfig = (AdConfigParser.ConfigData) type;
                CheckResult result = checkAdPermission(adConfig, adSlotId);
                if (result.isPassed()) {
                    AdFetcher fetcher = FetcherRegistry.getInstance().get(adConfig.getName());
                    AdRequest2 cached = AdCacheManager.getInstance().get(adConfig.getName());
                    // A ready ad needs both a fetcher and a cached request under the config name;
                    // event 1 marks this cache hit.
                    if (fetcher != null && cached != null) {
                        AppEnvironment.getInstance().getListener().onEvent(
                                1,
                                "",
                                adConfig.getName(),
                                slot.getSlotId(),
                                slot.getRank(),
                                slot.getWeight(),
                                slot.getSlotType().getCode()
                        );
                        // From here the priority carries the slot id; later callbacks and
                        // FrequencyCap read it back as the slot.
                        cached.setPriority(adSlotId);
                        if (cached.getSettings() != null) {
                            cached.getSettings().setAdType(getAdType());
                            cached.getSettings().setSize(adConfig.getSize());
                            cached.getSettings().setRank(String.valueOf(slot.getRank()));
                            cached.getSettings().setWeight(String.valueOf(slot.getWeight()));
                            cached.getSettings().setSlotType(String.valueOf(slot.getSlotType().getCode()));
                        }
                        fetcher.addListener(this);
                        onAdShown(cached);
                    } else if (isPreloadable() && adConfig.isAutoPlay()) {
                        AdLog.log(Strings.get(""), adConfig.getName(), adSlotId);
                        AppEnvironment.getInstance().getListener().onEvent(
                                2,
                                "",
                                adConfig.getName(),
                                slot.getSlotId(),
                                slot.getRank(),
                                slot.getWeight(),
                                slot.getSlotType().getCode()
                        );
                        loadAd(adConfig.getName(), adSlotId, slot);
                        // Returns before the show count is recorded, so this path leaves that
                        // count unchanged.
                        return;
                    } else {
                        message = Strings.get("");
                        eventKey = CheckResult.CODE_NO_AD;
                    }
                } else {
                    message = Strings.get("");
                    eventKey = result.getMessage();
                }
            }
        } else {
            message = Strings.get("");
            eventKey = CheckResult.CODE_NO_CONFIG;
        }

        // Runs on the cache-hit path and on every failure path, raising the stored count that
        // checkCanShow compares with the configured count.
        FrequencyCap.recordShow(adSlotId); // 记录广告展示行为
        // Only the failure branches assign message; the cache hit keeps the initial empty string
        // and sends no failure event.
        if (!TextUtils.isEmpty(message)) {
            Reporter callback;
            String adName;
            int slotId;
            int rank;
            int weight;
            int slotTypeCode;

            // Real slot data is reported when both config and slot are known; otherwise the
            // requested id is sent with zeros.
            if (adConfig != null && slot != null) {
                callback = AppEnvironment.getInstance().getListener();
                adName = adConfig.getName();
                slotId = slot.getSlotId();
                rank = slot.getRank();
                weight = slot.getWeight();
                slotTypeCode = slot.getSlotType().getCode();
            } else {
                callback = AppEnvironment.getInstance().getListener();
                adName = "";
                slotId = adSlotId;
                rank = 0;
                weight = 0;
                slotTypeCode = 0;
            }

            callback.onEvent(0, eventKey, adName, slotId, rank, weight, slotTypeCode);
            // logFailure also advances the task queue and reports no fill to the listener.
            logFailure(adSlotId, message);
        }
    }

    /**
     * 加载广告内容
     */
    private void loadAd(String source, int slotId, AdSlot slot) {
        // Looks up the fetcher by name and slot id, unlike the name-only lookup used for cached
        // ads.
        AdFetcher fetcher = FetcherRegistry.getInstance().get(source, slotId);
        fetcher.setCallback(new FetchCallback() {
            @Override
            public void onAdResponse(RequestManager manager, List<AdMeta> metas) {
                // Mirrors the cache-hit path: stamp the slot id as priority, copy slot data into
                // settings, register with the fetcher, then show.
                AdRequest2 request = manager.getReadyRequest();
                if (request != null) {
                    request.setPriority(slotId);
                    if (request.getSettings() != null) {
                        request.getSettings().setAdType(getAdType());
                        request.getSettings().setSize(adConfig.getSize());
                        request.getSettings().setRank(String.valueOf(slot.getRank()));
                        request.getSettings().setWeight(String.valueOf(slot.getWeight()));
                        request.getSettings().setSlotType(String.valueOf(slot.getSlotType().getCode()));
                    }
                    fetcher.addListener(AbstractAdLoader.this);
                    onAdShown(request);
                } else {
                    AdLog.debugLog(Strings.get(""), getAdType(), slotId);
                }
            }

            @Override
            public void onRequestFailed(String source, String message, int... codes) {
                AdLog.log(Strings.get(""), message, codes);
            }

            @Override
            public void onNoFill(List<AdMeta> responses) {
                // Logs the first response's unit id and size, or nulls for an empty list, then
                // reports no fill for this slot.
                AdLog.noFillLog(Strings.get(""), responses.size() != 0 ? responses.get(0).getAdUnitId() : null,
                        responses.size() != 0 ? responses.get(0).getSize() : null);
                if (getListener() != null) {
                    getListener().onNoFill(getAdType(), slotId);
                }
            }
        });
        fetcher.fetch();
    }

    /**
     * 广告即将展示时触发
     */
    public void onAdShown(AdRequest2 request) {
        if (request != null && request.getSettings() != null) {
            AppEnvironment.getInstance().getListener().onDetails(
                    request.getAdUnitId(),
                    request.getRequestId(),
                    request.getType(),
                    request.getSettings().getAdUnitId(),
                    request.getSettings().getSize(),
                    request.getSettings().getRank(),
                    request.getSettings().getWeight()
            );
        }

        if (request != null) {
            // Drops the shown request from the cache, keyed by its unit id.
            AdCacheManager.getInstance().remove(request.getAdUnitId());
        }

        // Only preloadable or interstitial sources set a rate; onAdClosed resets it for the same
        // two kinds.
        if (request instanceof Preloadable || request instanceof InterstitialAdSource) {
            AppEnvironment.getInstance().getListener().setRate(getRatioFor(request, adConfig));
        }

        if (request != null) {
            AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
        }
    }

    /**
     * 是否支持预加载
     */
    public boolean isPreloadable() {
        // With false, requestAd never fetches on demand; a subclass returning true fetches when
        // the config enables auto play.
        return false;
    }

    /**
     * 是否可以展示广告
     */
    public boolean canShowAd(int slotId) {
        // True only when the config passes checkAdPermission and both a fetcher and a cached
        // request exist; no count is recorded here.
        return FrequencyCap.hasCachedAd(slotId, this);
    }

    /**
     * 广告关闭时触发
     */
    @Override
    public void onAdClosed(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());

        if (getListener() != null) {
            // Priority holds the slot id stamped in requestAd or loadAd.
            getListener().onAdClosed(getAdType(), request.getPriority());
        }

        if (request instanceof Preloadable || request instanceof InterstitialAdSource) {
            AppEnvironment.getInstance().getListener().reset();
        }

        // Copies the current show count into the last-display count that checkCanShow uses for the
        // gap between shows.
        FrequencyCap.saveShowCount(request);
        // The queue advances on close unless the request type matches the looked-up string;
        // onAdError makes the same comparison and cancels by unit id when it matches.
        if (!request.getType().equals(Strings.get(""))) {
            TaskQueue.getInstance().advance(); // 推进广告队列
        }
    }

    /**
     * 广告开始加载时触发
     */
    @Override
    public void onAdStarted(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告加载失败时触发
     */
    @Override
    public void onAdError(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
        if (getListener() != null) {
            getListener().onAdError(getAdType(), request.getPriority());
        }
        if (request.getType().equals(Strings.get(""))) {
            TaskQueue.getInstance().cancel(request.getAdUnitId());
        }
    }

    /**
     * 广告就绪时触发
     */
    @Override
    public void onAdReady(AdRequest2 request) {
        if (getListener() != null) {
            getListener().onAdReady(getAdType(), request.getPriority());
        }
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告失败日志
     */
    public void logFailure(int adSlotId, String message) {
        // Always logs, advances the task queue and reports no fill to the listener when one is
        // set.
        AdLog.debugLog(Strings.get("") + message, getAdType(), adSlotId);
        TaskQueue.getInstance().advance();
        if (getListener() != null) {
            getListener().onNoFill(getAdType(), adSlotId);
        }
    }

    public AdStateListener getListener() {
        return listener;
    }

    public AdConfigParser.ConfigData getAdConfig() {
        return adConfig;
    }
}
