/*
 * Drives a view-based ad from a slot id to the screen. start stores the host activity and slot id,
 * marks the controller active and hands itself to AdShower. onBatchLoaded checks the first slot's
 * config and, if allowed, builds a request whose callback is this object. onAdResponse takes the
 * manager's ready request and passes it to onAdReady, which reports its details and which
 * subclasses extend to render the ad. Every onBatchLoaded outcome is reported through the
 * listener's onEvent, and deactivate clears the flag that subclasses check before showing.
 */
package com.app.cache;

import android.app.Activity;
import android.content.Context;

import app.core.BatchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象广告控制器，封装广告请求、展示、回调等通用逻辑
 */
public abstract class AbstractAdController implements BatchListener, AdProvider, AdEventListener {

    protected Context context;
    /**
     * Slot id from the last start call; reused for reloads and for the no-config event in
     * onBatchLoaded.
     */
    protected int adSlotId;
    /**
     * Set by start and cleared by deactivate; subclasses render a ready ad only while it is true.
     */
    protected boolean active;
    /**
     * Host activity from the last start call, used as the parent for rendered ad views.
     */
    protected Activity activity;
    /**
     * Read once at construction; logFailure writes its log only when this is set.
     */
    protected boolean debug;

    public AbstractAdController() {
        this.context = AppEnvironment.getInstance().getApplication().getApplicationContext();
        this.debug = AppEnvironment.getInstance().isDebug();
    }

    /**
     * 发起广告请求上报
     */
    private void reportRequest(AdSlot slot, String source, int type) {
        // Rank, weight and slot type code are sent as strings and the slot id as a one-element
        // array; size is the value onBatchLoaded passes from the config's padding.
        AdInfo info = new AdInfo();
        info.setRank(String.valueOf(slot.getRank()));
        info.setWeight(String.valueOf(slot.getWeight()));
        info.setSlotType(String.valueOf(slot.getSlotType().getCode()));
        info.setSlotIds(new int[]{slot.getSlotId()});
        info.setAdType(getAdType());
        info.setSize(type);
        info.setTag(AppEnvironment.getInstance().getTag());

        // The request reports back to this controller, so its results arrive in onAdResponse,
        // onNoFill and onRequestFailed.
        new RequestFactory.RequestBuilder(context)
                .setAdUnitId(source)
                .setInfo(info)
                .setAdItems(getAdItems())
                .setCallback(this)
                .build()
                .execute();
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
     * 启动广告展示流程
     */
    public void start(int id, Activity host) {
        this.activity = host;
        this.adSlotId = id;
        this.active = true;
        // Signals code 0 for this slot before the ad is requested.
        AppEnvironment.getInstance().getListener().onCode(String.valueOf(id), 0);
        AdShower.getInstance().showAd(this, id);
    }

    /**
     * 调试模式下记录失败日志
     */
    protected void logFailure(int slotId, String message) {
        if (debug) {
            AdLog.debugLog(Strings.get("") + message, getAdType(), slotId);
        }
    }

    /**
     * 标记为非激活状态
     */
    public void deactivate() {
        this.active = false;
    }

    /**
     * 广告展示时触发
     */
    @Override
    public void onAdShown(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告展示完毕时触发
     */
    @Override
    public void onAdClosed(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告开始请求/展示时触发
     */
    @Override
    public void onAdStarted(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告错误/失败时触发
     */
    @Override
    public void onAdError(AdRequest2 request) {
        AdLog.detailedInfoLog(Strings.get(""), getAdType(), request.getPriority(), request.getType(), request.getRequestId(), request.getAdUnitId());
    }

    /**
     * 广告就绪回调
     */
    public void onAdReady(AdRequest2 request) {
        // Four of the seven reported fields come from the settings, so both the request and its
        // settings must be present.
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
    }

    /**
     * 广告无填充
     */
    @Override
    public void onNoFill(List<AdMeta> responses) {
        // Logs the first response's unit id and size, or nulls when the list is empty.
        AdLog.noFillLog(Strings.get(""), responses.size() != 0 ? responses.get(0).getAdUnitId() : null,
                responses.size() != 0 ? responses.get(0).getSize() : null);
    }

    /**
     * 多广告加载完成回调
     */
    @Override
    public void onBatchLoaded(ArrayList<AdSlot> slots, int event) {
        boolean passed = false;
        String source = "";
        CheckResult result = null;
        AdSlot slot = null;

        // Only the first slot of the batch is considered.
        if (slots != null && slots.size() > 0) {
            slot = slots.get(0);
            if (slot != null) {
                AdSlot.AdSlotType type = slot.getSlotType();
                if (type != null && type instanceof AdConfigParser.ConfigData) {
                    AdConfigParser.ConfigData config = (AdConfigParser.ConfigData) type;
                    result = checkAdPermission(config, slot.getSlotId());
                    passed = result.isPassed();
                    source = config.getName();
                    if (passed) {
                        // The request is built only when the check passes, but the event below is
                        // sent either way, with 1 for passed and 0 for blocked.
                        reportRequest(slot, source, config.getPadding());
                    }
                    AppEnvironment.getInstance().getListener().onEvent(
                            passed ? 1 : 0,
                            result.getMessage(),
                            source,
                            slot.getSlotId(),
                            slot.getRank(),
                            slot.getWeight(),
                            slot.getSlotType().getCode()
                    );
                    return;
                }
            }
        }

        // Reached when the batch is null or empty, its first slot is null, or the slot type is not
        // a ConfigData; the stored adSlotId is reported with zero rank, weight and type.
        AppEnvironment.getInstance().getListener().onEvent(
                0,
                CheckResult.CODE_NO_CONFIG,
                "",
                adSlotId,
                0,
                0,
                0
        );
    }

    /**
     * 统一广告请求失败回调
     */
    @Override
    public void onRequestFailed(String source, String message, int... codes) {
        // Only the first code is logged, and nothing is logged when no codes are passed.
        if (codes.length > 0) {
            AdLog.infoLog(Strings.get(""), source, codes[0], message);
        }
    }

    /**
     * 广告加载完成回调
     */
    @Override
    public void onAdResponse(RequestManager manager, List<AdMeta> metas) {
        AdRequest2 request = manager.getReadyRequest();
        if (request != null && request.getSettings() != null) {
            // Swaps in the settings object nested inside the current one before logging and
            // onAdReady read from it.
            request.setSettings(request.getSettings().getSettings());
            AdLog.infoLog(Strings.get(""), request.getSettings().getAdType(), request.getPriority(), request.getAdUnitId());
            onAdReady(request);
        } else {
            AdLog.debugLog(Strings.get(""), getAdType(), adSlotId);
        }
    }
}
