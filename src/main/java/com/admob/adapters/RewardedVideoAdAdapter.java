/*
 * Serves one rewarded video ad through a lazily built singleton, and load calls made while a
 * request is outstanding queue their listeners. The state field moves from loading to loaded or
 * failed, then to opened and closed. load returns at once while the ad is loaded or opened and
 * within the hour. Load results go to the queued listeners and then the queue is dropped;
 * show-time events (opened, reward, click, close) go only to the listener given to attach. destroy
 * resets the state and listeners so the next load starts over.
 */
package com.admob.adapters;

import app.core.AdLoadError;
import app.core.AdWrapper;
import app.core.Listener;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.core.ThreadDispatcher;

import java.util.ArrayList;
import java.util.ListIterator;

public class RewardedVideoAdAdapter extends BaseAdAdapter {

    /**
     * Double-checked lazy creation; volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    private static volatile RewardedVideoAdAdapter instance;
    /**
     * State codes; 0 means idle or destroyed and is the value destroy sets.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_OPENED = 5;
    private static final int STATE_CLOSED = 7;
    /**
     * Load listeners waiting on the outstanding request; null between loads.
     */
    private ArrayList<Listener> listeners;
    /**
     * Cursor over listeners. Each load callback visits only the entries after it, then drops the
     * list, so the next load starts a new one.
     */
    private ListIterator<Listener> listenerIterator;
    private RewardedVideoAd rewardedVideoAd;
    private Context context;
    private int state;
    /**
     * Unit id of the last started request; both AdWrapper results built in load report this value.
     */
    private String unitId;
    /**
     * Set by attach and receives the show-time events, separate from the queued load listeners.
     */
    private Listener listener;

    public RewardedVideoAdAdapter() {

    }

    public static RewardedVideoAdAdapter getInstance() {
        if (instance == null) {
            synchronized (RewardedVideoAdAdapter.class) {
                if (instance == null) {
                    instance = new RewardedVideoAdAdapter();
                }
            }
        }

        return instance;
    }

    @Override
    public void destroy() {
        // Nothing happens when no ad was ever requested; otherwise the reset runs on the main
        // thread.
        if (rewardedVideoAd != null) {
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.setRewardedVideoAdListener(null);
                    rewardedVideoAd.destroy(context);
                    // The state and all listener state are cleared, so the next load requests a
                    // new ad and starts a new list.
                    state = 0;
                    listener = null;
                    listeners = null;
                    listenerIterator = null;
                }
            });
        }
    }

    @Override
    public void attach(final Listener attachListener) {
        // The base call drops the cache entry for the inherited unit id.
        super.attach(attachListener);
        try {
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The attach listener is swapped in only when the ad can show. A requested but
                    // unloaded ad is destroyed instead, and with no ad at all nothing happens.
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        listener = attachListener;
                        rewardedVideoAd.show();
                    } else if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                        destroy();
                    }
                }
            });
        } catch (Exception e) {
            destroy();
            e.printStackTrace();
        }
    }

    @Override
    public void load(Context context, final String adUnitId, final Listener loadListener, final boolean test) {
        this.context = context;

        // A ready ad is reported at once to this caller with true as the AdWrapper flag, without
        // queueing or a new request.
        if (isReady() && (state == STATE_LOADED || state == STATE_OPENED)) {
            if (loadListener != null) {
                loadListener.onLoaded(new AdWrapper(rewardedVideoAd, unitId, true));
            }

            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (listenerIterator == null) {
            listenerIterator = listeners.listIterator();
        }

        // Each add inserts at the cursor, and previous then steps back over it, so the cursor
        // stays at index 0 and newer listeners go in front: loads with A and then B give [B, A]
        // with the cursor at 0. A null listener is stored too and skipped when results arrive.
        listenerIterator.add(loadListener);

        // step back so the pending listener is visited when the load finishes
        if (listenerIterator.hasPrevious()) {
            listenerIterator.previous();
        }

        // While a request is in flight the new listener only waits in the queue; the later call's
        // unit id and test flag are not used.
        if (state == STATE_LOADING) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        if (test) {
            builder.addTestDevice(AdUtils.testDeviceId(context));
        }

        // State becomes loading before the request is built, so calls made before the result
        // arrives only queue.
        state = STATE_LOADING;
        unitId = adUnitId;

        final AdRequest request = builder.build();
        // Fetches the SDK's rewarded ad instance for this context and sets a new listener on it
        // for each request.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reward, click, open and close go only to the attach listener, so they reach no
                // one if show was not started through attach.
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A closed ad leaves the loaded and opened states, so isReady turns false and the
                // next load makes a new request.
                state = STATE_CLOSED;

                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The failure goes to every queued listener after the cursor, and the list is
                // dropped.
                if (listenerIterator != null) {
                    while (listenerIterator.hasNext()) {
                        Listener next = listenerIterator.next();
                        if (next != null) {
                            next.onLoadFailed(new AdLoadError(AdUtils.toErrorCode(i), "" + i));
                        }
                    }
                    listeners = null;
                    listenerIterator = null;
                }

                state = STATE_FAILED;
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                markLoaded();
                if (listenerIterator != null) {
                    while (listenerIterator.hasNext()) {
                        // nextIndex is 1 right after the entry at index 0 is read, so with [B, A]
                        // B gets false as the AdWrapper flag and A gets true.
                        Listener next = listenerIterator.next();
                        // only the first listener in the list gets the ad reported as freshly loaded
                        if (next != null) {
                            next.onLoaded(listenerIterator.nextIndex() == 1 ? new AdWrapper(rewardedVideoAd, unitId, false) : new AdWrapper(rewardedVideoAd, unitId, true));
                        }
                    }
                    listeners = null;
                    listenerIterator = null;
                }

                // The state becomes loaded only after every queued listener has been told.
                state = STATE_LOADED;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                state = STATE_OPENED;

                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // Only the caller that starts the request gets onLoadStart; queued callers do not.
        if (loadListener != null) {
            loadListener.onLoadStart(adUnitId);
        }

        // Only the SDK load call is dispatched to the main thread; the setup above runs on the
        // caller's thread.
        ThreadDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.loadAd(adUnitId, request);
            }
        });
    }

    @Override
    public boolean isReady() {
        // Needs an ad, a loaded or opened state and a load within the hour; the closed, failed,
        // loading and reset states all give false.
        return rewardedVideoAd != null && (state == STATE_LOADED || state == STATE_OPENED) && super.isReady();
    }

    @Override
    protected Object getAd() {
        return rewardedVideoAd;
    }

}
