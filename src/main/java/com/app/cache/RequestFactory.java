/*
 * Builds and starts the loads of one fetch. execute makes one request per unit id: the source's
 * own unit first, then each priority item's URL, all of the class that the AdInfo's type code
 * picks. It starts them all through one RequestManager, which reports back to this object. A ready
 * manager goes into AdCacheManager and then to the callback on the main looper. Each failure is
 * passed on, and once the failures reach the request count the callback hears onNoFill.
 */
package com.app.cache;

import android.content.Context;

import app.core.AdLoadError;
import app.core.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One fetch for a source: a request for the source's own unit and one for each priority item,
 * of the class that the slot type's code names, all started through one RequestManager.
 */
public class RequestFactory implements RequestManager.Listener, RequestListener {
    /** BannerRequest: a native ad, rendered into the app's layout. */
    public static final int TYPE_BANNER = 1;
    /** NativeRequest: a banner view. */
    public static final int TYPE_NATIVE = 2;
    public static final int TYPE_INTERSTITIAL = 3;
    public static final int TYPE_REWARD = 4;
    public static final int TYPE_SPLASH = 5;

    private final Context context;
    private final String adUnitId;
    private final AdInfo info;
    private final List<PriorityItem> items;
    private final FetchCallback callback;
    private final AdEventListener listener;
    private final List<AdMeta> metas = new ArrayList<>();
    /**
     * Requests keyed by unit id. A duplicate unit id replaces the earlier request, so this map can
     * hold fewer entries than metas.
     */
    private final Map<String, AdRequest2> requests = new HashMap<>();
    private int failures;

    private RequestFactory(RequestBuilder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        info = builder.info;
        items = builder.items;
        callback = builder.callback;
        // Lifecycle events are forwarded only when the fetch callback also implements
        // AdEventListener; otherwise they are dropped.
        listener = callback instanceof AdEventListener ? (AdEventListener) callback : null;
    }

    /**
     * Maps a type code to a fresh request. Only BannerRequest takes the size, and an unknown code
     * gives null, which execute skips.
     */
    public static AdRequest2 createRequest(int typeCode, int size) {
        switch (typeCode) {
            case TYPE_BANNER:
                return new BannerRequest(size);
            case TYPE_NATIVE:
                return new NativeRequest();
            case TYPE_INTERSTITIAL:
                return new InterstitialRequest();
            case TYPE_REWARD:
                return new RewardRequest();
            case TYPE_SPLASH:
                return new SplashRequest();
            default:
                return null;
        }
    }

    public void execute() {
        info.setAdUnitId(adUnitId);
        List<String> unitIds = new ArrayList<>();
        unitIds.add(adUnitId);
        for (PriorityItem item : items) {
            unitIds.add(item.getUrl());
        }
        // Index 0 is the source's own unit, and each index i above it belongs to item i - 1: with
        // two items the ids are adUnitId, url0, url1, and item 0 receives the request made at
        // index 1.
        for (int i = 0; i < unitIds.size(); i++) {
            AdRequest2 request = createRequest(info.getCode(), info.getSize());
            if (request != null) {
                request.setPriority(info.getSlotId());
                if (i > 0) {
                    items.get(i - 1).setRequest(request);
                }
                metas.add(new AdMeta(unitIds.get(i), info.getSize()));
                requests.put(unitIds.get(i), request);
            }
        }
        // Only an unknown type code leaves no requests. metas is then empty too, and onNoFill is
        // called at once without any load.
        if (requests.isEmpty()) {
            callback.onNoFill(metas);
            return;
        }
        RequestManager manager = new RequestManager(adUnitId, info, requests.size(), this, this);
        // Iterates over a copy, so a change to requests during start cannot disturb the loop.
        for (Map.Entry<String, AdRequest2> entry : new HashMap<>(requests).entrySet()) {
            manager.start(context, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Answered on the main looper, once the ad host has finished its load callback: a host may
     * report itself ready only after it has told its listeners.
     */
    @Override
    public void onUpdate(final RequestManager manager) {
        ThreadDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The manager is cached before the callback hears of it, so the callback can
                // already find the ad in AdCacheManager.
                AdCacheManager.getInstance().put(manager);
                callback.onAdResponse(manager, metas);
            }
        });
    }

    @Override
    public void onRequestFailed(String adType, String adUnitId, String requestId, String type, AdLoadError error, int... codes) {
        // Finds a request only when the reported id is one of the unit ids the requests were
        // started under; otherwise the event listener is skipped.
        AdRequest2 request = requests.get(requestId);
        if (listener != null && request != null) {
            listener.onAdError(request);
        }
        // The message is the load error's code, a slash and its message, or empty when there is no
        // error. An empty unit id gives ERR_LOAD_FAILED's code followed by "/1", with the type
        // code as the first code.
        callback.onRequestFailed(adUnitId, error == null ? "" : error.getCode() + "/" + error.getMessage(), codes);
        // Counted against the distinct requests: with three requests, the third failure calls
        // onNoFill.
        if (++failures >= requests.size()) {
            callback.onNoFill(metas);
        }
    }

    @Override
    public void onPrepared(AdRequest2 request) {
        if (listener != null) {
            listener.onAdStarted(request);
        }
    }

    @Override
    public void onShown(AdRequest2 request) {
        if (listener != null) {
            listener.onAdShown(request);
        }
    }

    @Override
    public void onClosed(AdRequest2 request) {
        if (listener != null) {
            listener.onAdClosed(request);
        }
    }

    // Clicks, completions and skips have no AdEventListener event: the request has logged and
    // tracked them already.
    @Override
    public void onClicked(AdRequest2 request) {
    }

    @Override
    public void onCompleted(AdRequest2 request) {
    }

    @Override
    public void onSkipped(AdRequest2 request) {
    }

    public static class RequestBuilder {
        private final Context context;
        private String adUnitId;
        private AdInfo info;
        /**
         * Without setAdItems, only the source's own unit is requested. execute writes each request
         * into its item, so the list given here is changed.
         */
        private List<PriorityItem> items = new ArrayList<>();
        private FetchCallback callback;

        public RequestBuilder(Context context) {
            this.context = context;
        }

        public RequestBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public RequestBuilder setInfo(AdInfo info) {
            this.info = info;
            return this;
        }

        public RequestBuilder setAdItems(List<PriorityItem> items) {
            this.items = items;
            return this;
        }

        public RequestBuilder setCallback(FetchCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestFactory build() {
            return new RequestFactory(this);
        }
    }
}
