/*
 * Runs ad requests for one source and fans out their results. fetch builds an AdInfo from the
 * registered slot and executes a request with this fetcher as its callback. The one-shot callback
 * gets the response or the no-fill and is then cleared, while every added listener hears each ad's
 * ready, start, close and error events. The loading flag stops a second fetch from starting while
 * one is running.
 */
package com.app.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches ads for one source (a slot's name). The callback answers the next fetch only; the
 * listeners hear the events of every ad it fetches.
 */
public class AdFetcher implements FetchCallback, AdEventListener {
    private final String source;
    /**
     * Zero until setSlotId is called; fetch looks the slot up in SlotRegistry by this id.
     */
    private int slotId;
    private final List<AdEventListener> listeners = new CopyOnWriteArrayList<>();
    private FetchCallback callback;
    /**
     * Set when a fetch starts and cleared only in takeCallback, that is on a response or a
     * no-fill.
     */
    private boolean loading;

    AdFetcher(String source) {
        this.source = source;
    }

    void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setCallback(FetchCallback callback) {
        this.callback = callback;
    }

    public void addListener(AdEventListener listener) {
        // The contains check keeps one entry per listener, so adding the same listener twice does
        // not deliver its events twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts a fetch unless one is running; a running one answers the callback too.
     */
    public void fetch() {
        AdSlot slot = SlotRegistry.getInstance().getSlot(slotId);
        // An unregistered slot id returns without fetching and leaves loading false.
        if (loading || slot == null) {
            return;
        }
        loading = true;
        AdInfo info = new AdInfo();
        info.setRank(String.valueOf(slot.getRank()));
        info.setWeight(String.valueOf(slot.getWeight()));
        info.setSlotType(String.valueOf(slot.getSlotType().getCode()));
        // Only this fetcher's slot id is set, so getSlotId and getLevel of the request's AdInfo
        // both answer it.
        info.setSlotIds(new int[]{slotId});
        info.setSize(slot.getSlotType().getSize());
        info.setTag(AppEnvironment.getInstance().getTag());
        // The source goes in as the ad unit id and this fetcher is the request's callback, so its
        // onAdResponse and onNoFill run before any caller's callback is answered.
        new RequestFactory.RequestBuilder(AppEnvironment.getInstance().getApplication())
                .setAdUnitId(source)
                .setInfo(info)
                .setAdItems(AdItemSource.forSlot(slotId))
                .setCallback(this)
                .build()
                .execute();
    }

    /**
     * Clears loading and the callback together, so the next fetch can start and a callback answers
     * at most one result.
     */
    private FetchCallback takeCallback() {
        loading = false;
        FetchCallback answer = callback;
        callback = null;
        return answer;
    }

    @Override
    public void onAdResponse(RequestManager manager, List<AdMeta> metas) {
        FetchCallback answer = takeCallback();
        if (answer != null) {
            answer.onAdResponse(manager, metas);
        }
        // Listeners hear ready only when the manager holds a ready request, and only after the
        // one-shot callback has been answered.
        AdRequest2 request = manager.getReadyRequest();
        if (request != null) {
            onAdReady(request);
        }
    }

    @Override
    public void onRequestFailed(String source, String message, int... codes) {
        // Unlike a response or no-fill, a failure is passed on without clearing the callback, so
        // the same callback can still hear the fetch's later result.
        if (callback != null) {
            callback.onRequestFailed(source, message, codes);
        }
    }

    @Override
    public void onNoFill(List<AdMeta> responses) {
        FetchCallback answer = takeCallback();
        if (answer != null) {
            answer.onNoFill(responses);
        }
    }

    /**
     * The listeners show the ads themselves; a shown ad only leaves the cache here.
     */
    @Override
    public void onAdShown(AdRequest2 request) {
        AdCacheManager.getInstance().remove(request.getAdUnitId());
    }

    @Override
    public void onAdClosed(AdRequest2 request) {
        // CopyOnWriteArrayList lets a listener be added while events are being delivered without a
        // ConcurrentModificationException; the new listener hears events from the next one on.
        for (AdEventListener listener : listeners) {
            listener.onAdClosed(request);
        }
    }

    @Override
    public void onAdStarted(AdRequest2 request) {
        for (AdEventListener listener : listeners) {
            listener.onAdStarted(request);
        }
    }

    @Override
    public void onAdError(AdRequest2 request) {
        for (AdEventListener listener : listeners) {
            listener.onAdError(request);
        }
    }

    @Override
    public void onAdReady(AdRequest2 request) {
        for (AdEventListener listener : listeners) {
            listener.onAdReady(request);
        }
    }
}
