package com.app.cache;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;

import app.core.AdLoadError;

import java.util.HashMap;
import java.util.Map;

public class RequestManager implements AdRequest2.Callback {
    private final Object lock = new Object();
    private RequestListener tracker;
    private Listener requestConfig;
    private String appKey;
    private AdInfo configs;
    private boolean finished;
    private int loadCount;
    private String placementId;

    private Map<String, AdRequest2> requests;

    RequestManager(String appKey, AdInfo adUnits, int requestCount, RequestListener tracker, Listener requestConfig) {
        this.appKey = appKey;
        this.configs = adUnits;
        this.tracker = tracker;
        this.requestConfig = requestConfig;
        requests = new HashMap<>(requestCount);
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Nullable
    public AdRequest2 getReadyRequest() {
        if (finished) {
            return null;
        }
        if (!isMainThread()) {
            if (AdSdkManager.getInstance().isDebugMode()) {
                throw new IllegalThreadStateException(Strings.decode(""));
            }

        }

        AdRequest2 rs = null;
        synchronized (lock) {
            for (Map.Entry<String, AdRequest2> entry : requests.entrySet()) {
                AdRequest2 request = entry.getValue();
                if (request != null && request.getType().startsWith(Strings.decode("")) && !isMainThread()) {
                    continue;
                }
                if (request != null && request.isReady()) {
                    if (rs == null || request.getSortIndex() < rs.getSortIndex()) {
                        rs = request;
                    }
                }
            }
        }

        return rs;

    }

    public void start(Context context, String placementId, AdRequest2 request) {
        this.loadCount++;
        request.setCallback(this);
        request.setSettings(this.configs);
        request.setListener(this.tracker);
        request.setAdUnitId(this.appKey);
        request.setSortIndex(this.loadCount);
        this.placementId = placementId;
        request.load(context, placementId);
    }

    @Override
    public void onReady(AdRequest2 request) {
        synchronized (lock) {
            requests.put(request.getRequestId(), request);
        }
        if (placementId.equals(request.getRequestId()) || placementId.contains(request.getRequestId())) {
            requestConfig.onUpdate(this);
        }
    }

    @Override
    public void onError(AdRequest2 request, AdLoadError error) {
        if (placementId.equals(request.getRequestId()) || placementId.contains(request.getRequestId())) {
            requestConfig.request(this.configs.getAdType(), this.appKey, request.getRequestId(), request.getType(), error, this.configs.getCode());
        }
    }


    @Override
    public void onFinish(AdRequest2 request) {
        this.finished = true;
        synchronized (lock) {
            if (requests.containsKey(request.getRequestId())) {
                requests.remove(request.getRequestId());
            }
        }
    }

    public interface Listener {
        void onUpdate(RequestManager manager);

        void request(String adType, String appKey, String key, String source, AdLoadError error, int... contains);
    }
}
