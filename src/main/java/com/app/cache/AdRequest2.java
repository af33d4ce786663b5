/*
 * Base class for a single ad load request. Subclasses start a platform loader from load(), and the
 * loader reports back through the Listener and LoadCallback methods here. Those methods move an
 * integer state, log through StatusLogger, report to the SDK tracker when one exists, and forward
 * events to a Callback (the owning manager) and a RequestListener. The state values set here are 0
 * after reset, 1 when loading starts, 2 loaded, 3 failed, 4 timed out, 5 shown, 6 clicked and 7
 * closed. Each handler's guards use these values to ignore late or repeated events.
 */
package com.app.cache;

import android.content.Context;

import app.config.LoadCallback;
import app.core.AdLoadError;
import app.core.AdWrapper;
import app.core.Listener;
import app.core.ThreadDispatcher;

public abstract class AdRequest2 implements Listener, LoadCallback {
    private int sortIndex;
    private String scene;
    protected String requestId;
    protected String adUnitId;
    private AdInfo settings;
    private Callback callback;
    private RequestListener listener;
    private Object result;
    private long startTime;
    private long timeoutSeconds;
    private int priority;
    private int state;

    // Marks the request as failed once loading runs past the timeout.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            state = 4;
            AdLoadError error = new AdLoadError(Strings.decode("") + timeoutSeconds, "-0001");
            StatusLogger.log(StatusLogger.FAILED, AdRequest2.this, error.getCode() + "/" + error.getMessage());
            if (callback != null) {
                callback.onError(AdRequest2.this, error);
            }
        }
    };

    /**
     * Converts seconds to milliseconds, so a timeout of 5 posts the task 5000 ms later. A timeout
     * of zero or below arms nothing.
     */
    private void scheduleTimeout() {
        if (timeoutSeconds > 0) {
            ThreadDispatcher.runOnMainDelayed(timeoutTask, timeoutSeconds * 1000L);
        }
    }

    private void cancelTimeout() {
        ThreadDispatcher.cancelMain(timeoutTask);
    }

    public abstract String getType();

    /**
     * 设置广告优先级
     *
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;

    }

    /**
     * 设置广告拉取超时时间 （在load方法之前调用）
     *
     * @param time
     */
    public void setTimeout(long time) {
        timeoutSeconds = time;
    }

    @Override
    public void onLoadFailed(AdLoadError error) {
        cancelTimeout();
        // Elapsed time since onLoadStart, or 0 if loading never started. Negative values are
        // reported as 0.
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        boolean timedOut = timeoutSeconds > 0 && System.currentTimeMillis() - startTime > timeoutSeconds * 1000;

        // Drops the failure once the request has already failed (3), been shown (5), clicked (6)
        // or closed (7). A loaded state (2) blocks it too, unless getType() equals the literal
        // checked here. States 0, 1 and 4 pass.
        if ((getType().equals("") || state != 2)
                && state != 3
                && state != 5
                && state != 6
                && state != 7) {
            // If the timeout task already fired, it has already sent onError, so the callback is
            // not called again. Tracking and logging still run.
            boolean errorSent = state == 4;
            state = 3;
            if (AdSdkManager.getInstance().getTracker() != null) {
                // Result "0" marks a failure, and the error is sent as code-message, so code 2001
                // with message m becomes "2001-m". Settings must be set whenever a tracker exists.
                AdSdkManager.getInstance().getTracker().trackResult(adUnitId, requestId, scene, settings.getLevel(), settings.getSource(), settings.getPlatform(), settings.getUnitId(), "0", error == null ? "" : error.getCode() + "-" + error.getMessage(), duration < 0 ? 0 : duration);
            }
            StatusLogger.log(StatusLogger.FAILED, this, error == null ? "" : error.getCode() + "/" + error.getMessage() + (timedOut ? "  timeout" : ""));
            if (callback != null && !errorSent) {
                callback.onError(this, error);
            }
        }
    }


    /**
     * Only records the id. Subclasses call this first and then start their loader, and onLoadStart
     * may later replace requestId with the id the loader reports.
     */
    public void load(Context context, String id) {
        requestId = id;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSettings(AdInfo settings) {
        this.settings = settings;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }


    public interface Callback {
        void onReady(AdRequest2 request);

        void onError(AdRequest2 request, AdLoadError error);

        void onFinish(AdRequest2 request);
    }

    @Override
    public void onResult(Object event) {

        this.result = event;
        StatusLogger.log(StatusLogger.RESULT, this, "");
    }


    @Override
    public void onLoadStart(String requestId) {
        // State 1 is set before the timeout is armed. startTime is taken last, after tracking, and
        // onLoaded and onLoadFailed measure their durations from it.
        state = 1;
        this.requestId = requestId;
        StatusLogger.log(StatusLogger.LOAD_START, this, timeoutSeconds > 0 ? "timeout " + timeoutSeconds : "");
        scheduleTimeout();
        if (AdSdkManager.getInstance().getTracker() != null) {
            AdSdkManager.getInstance().getTracker().trackLoad(adUnitId, requestId, scene, settings.getLevel(), settings.getSource(), settings.getPlatform(), settings.getUnitId());
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Clears the callback, listener, settings, ids and result so the object can be reused.
     * Priority, scene, timeout and sort index are kept.
     */
    public void reset() {
        StatusLogger.log(StatusLogger.RESET, this, "");
        listener = null;
        callback = null;
        settings = null;
        requestId = null;
        adUnitId = null;
        result = null;
        state = 0;
    }


    @Override
    public void onPrepared() {
        StatusLogger.log(StatusLogger.PREPARED, this, "");
        if (listener != null) {
            listener.onPrepared(this);
        }
    }


    @Override
    public void onLoaded(Object payload) {
        cancelTimeout();
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        boolean timedOut = timeoutSeconds > 0 && System.currentTimeMillis() - startTime > timeoutSeconds * 1000;

        // When getType() equals the literal, a load is always accepted. Otherwise it is ignored
        // after load, failure, show, click or close. A load arriving after the timeout (state 4)
        // still makes the request ready.
        if (getType().equals("")
                || (state != 2
                && state != 3
                && state != 5
                && state != 6
                && state != 7)) {
            state = 2;
            boolean cached = false;
            // An AdWrapper supplies the data and a cached flag, and cached results are not tracked
            // as loads. Any other payload is stored as it is and tracked as success "1".
            if (payload instanceof AdWrapper) {
                AdWrapper wrapper = (AdWrapper) payload;
                this.result = wrapper.getData();
                cached = wrapper.isCached();

                if (!wrapper.isCached() && AdSdkManager.getInstance().getTracker() != null) {
                    AdSdkManager.getInstance().getTracker().trackResult(adUnitId, requestId, scene, settings.getLevel(), settings.getSource(), settings.getPlatform(), settings.getUnitId(), "1", "", duration < 0 ? 0 : duration);
                }
            } else {
                this.result = payload;
                if (AdSdkManager.getInstance().getTracker() != null) {
                    AdSdkManager.getInstance().getTracker().trackResult(adUnitId, requestId, scene, settings.getLevel(), settings.getSource(), settings.getPlatform(), settings.getUnitId(), "1", "", duration < 0 ? 0 : duration);
                }
            }
            StatusLogger.log(StatusLogger.LOADED, this, "  " + (cached ? "cache" : "network") + (timedOut ? "  timeout" : ""));
            if (callback != null) {
                callback.onReady(this);
            }
        }
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }


    @Override
    public void onShown() {
        // Only the first of shown, clicked or closed gets through here. onFinish tells the manager
        // to stop handing this request out. Settings may be null here, so empty strings are sent
        // instead.
        if (state != 5 && state != 6 && state != 7) {
            state = 5;
            StatusLogger.log(StatusLogger.SHOWN, this, "");
            if (AdSdkManager.getInstance().getTracker() != null) {
                AdSdkManager.getInstance().getTracker().trackShow(adUnitId, requestId, scene, String.valueOf(getPriority()), settings == null ? "" : settings.getSource(), settings == null ? "" : settings.getPlatform(), settings == null ? "" : settings.getUnitId());
            }

            if (listener != null) {
                listener.onShown(this);
            }

            if (callback != null) {
                callback.onFinish(this);
            }
        }
    }

    @Override
    public void onClicked() {
        // A click after the first one, or after close, is ignored. Exceptions from the tracker or
        // listener are printed and swallowed, and the state is already 6 by then.
        if (state != 6 && state != 7) {
            state = 6;
            try {
                StatusLogger.log(StatusLogger.CLICKED, this, "");
                if (AdSdkManager.getInstance().getTracker() != null) {
                    AdSdkManager.getInstance().getTracker().trackClick(adUnitId, requestId, scene, String.valueOf(getPriority()), settings == null ? "" : settings.getSource(), settings == null ? "" : settings.getPlatform(), settings == null ? "" : settings.getUnitId());
                }
                if (listener != null) {
                    listener.onClicked(this);
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void setScene(String scene) {
        this.scene = scene;
    }


    @Override
    public void onClosed() {
        // Runs once, then reset() clears the references (subclass overrides also destroy their
        // loader), which returns the state to 0.
        if (state != 7) {
            state = 7;
            StatusLogger.log(StatusLogger.CLOSED, this, "");
            if (listener != null) {
                listener.onClosed(this);
            }
            reset();
        }
    }

    @Override
    public void onCompleted() {
        StatusLogger.log(StatusLogger.COMPLETED, this, "");
        if (listener != null) {
            listener.onCompleted(this);
        }
    }

    @Override
    public void onSkipped() {
        StatusLogger.log(StatusLogger.SKIPPED, this, "");
        if (listener != null) {
            listener.onSkipped(this);
        }
    }


    public AdInfo getSettings() {
        return settings;
    }

    public Object getPayload() {
        return result;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only state 2 counts, so a request that has been shown, clicked or closed is no longer ready.
     */
    public boolean isReady() {
        return state == 2;
    }

    /**
     * Setting state 0 first lets the failure pass the guard in onLoadFailed even if the request
     * had loaded. The error code is "-1".
     */
    public void failLoad() {
        state = 0;
        onLoadFailed(new AdLoadError(Strings.decode(""), "-1"));
    }

    public String getScene() {
        return this.scene;
    }

    /**
     * RequestManager.getReadyRequest prefers the lowest index when several requests are ready.
     */
    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
