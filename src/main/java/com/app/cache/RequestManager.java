/*
 * Runs several AdRequest2 loads for one ad unit and hands out the best ready one. start wires each
 * request to this manager and to the shared settings and listeners. As requests report back, ready
 * ones go into a map keyed by request id and guarded by lock, and the Listener hears about updates
 * and failures for the current placement. Once any request is shown, onFinish marks the manager
 * finished, and getReadyRequest returns null from then on.
 */
package com.app.cache;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;

import app.core.AdLoadError;

import java.util.HashMap;
import java.util.Map;

public class RequestManager implements AdRequest2.Callback {
    private final Object lock = new Object();
    private RequestListener requestListener;
    private Listener listener;
    private String adUnitId;
    private AdInfo settings;
    private boolean finished;
    private int loadCount;
    private String placementId;

    private Map<String, AdRequest2> requests;

    RequestManager(String adUnitId, AdInfo settings, int requestCount, RequestListener requestListener, Listener listener) {
        this.adUnitId = adUnitId;
        this.settings = settings;
        this.requestListener = requestListener;
        this.listener = listener;
        // Sized from requestCount, the number of requests expected for this unit.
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
        // Off the main thread this throws in debug mode. Otherwise it continues, and the loop
        // below skips requests whose type starts with the decoded prefix.
        if (!isMainThread()) {
            if (AdSdkManager.getInstance().isDebugMode()) {
                throw new IllegalThreadStateException(Strings.decode(""));
            }

        }

        AdRequest2 ready = null;
        synchronized (lock) {
            for (Map.Entry<String, AdRequest2> entry : requests.entrySet()) {
                AdRequest2 request = entry.getValue();
                if (request != null && request.getType().startsWith(Strings.decode("")) && !isMainThread()) {
                    continue;
                }
                if (request != null && request.isReady()) {
                    // The lowest sort index wins, which is the earliest started request, so with
                    // indexes 2 and 3 ready, 2 is returned.
                    if (ready == null || request.getSortIndex() < ready.getSortIndex()) {
                        ready = request;
                    }
                }
            }
        }

        return ready;

    }

    /**
     * Each call raises loadCount, so the first request gets sort index 1. It also replaces
     * placementId, so only events for the latest placement reach the Listener.
     */
    public void start(Context context, String placementId, AdRequest2 request) {
        this.loadCount++;
        request.setCallback(this);
        request.setSettings(this.settings);
        request.setListener(this.requestListener);
        request.setAdUnitId(this.adUnitId);
        request.setSortIndex(this.loadCount);
        this.placementId = placementId;
        request.load(context, placementId);
    }

    @Override
    public void onReady(AdRequest2 request) {
        synchronized (lock) {
            // A request id seen again replaces the earlier entry.
            requests.put(request.getRequestId(), request);
        }
        // Notifies only when the request id equals the current placement id or is contained in it.
        if (placementId.equals(request.getRequestId()) || placementId.contains(request.getRequestId())) {
            listener.onUpdate(this);
        }
    }

    @Override
    public void onError(AdRequest2 request, AdLoadError error) {
        if (placementId.equals(request.getRequestId()) || placementId.contains(request.getRequestId())) {
            listener.onRequestFailed(this.settings.getAdType(), this.adUnitId, request.getRequestId(), request.getType(), error, this.settings.getCode());
        }
    }


    @Override
    public void onFinish(AdRequest2 request) {
        // Finishes the whole manager, not just this request, so later ready requests are not
        // handed out.
        this.finished = true;
        synchronized (lock) {
            if (requests.containsKey(request.getRequestId())) {
                requests.remove(request.getRequestId());
            }
        }
    }

    public interface Listener {
        void onUpdate(RequestManager manager);

        void onRequestFailed(String adType, String adUnitId, String requestId, String type, AdLoadError error, int... codes);
    }
}
