/*
 * A rewarded request that loads through a LoaderFactory loader on the main thread and shows by
 * attaching itself to that loader.
 */
package com.app.cache;

import android.content.Context;

import app.core.AdHost;
import app.core.InterstitialAdSource;
import app.core.ThreadDispatcher;

public class RewardRequest extends AdRequest2 implements InterstitialAdSource {
    private AdHost loader;

    @Override
    public String getType() {
        return Strings.decode("");
    }

    @Override
    public boolean isReady() {
        // Depends only on the loader's readiness, not on the base state 2 that the other request
        // types also require.
        return loader != null && loader.isReady();
    }

    @Override
    public void show() {
        if (loader != null) {
            loader.attach(this);
        }
    }

    @Override
    public void load(final Context context, final String id) {
        super.load(context, id);
        if (loader == null) {
            loader = LoaderFactory.create(this);
        }
        if (loader == null) {
            failLoad();
        } else {
            // Posts the load through ThreadDispatcher.runOnMain, so load() returns before the
            // loader starts. A missing loader still fails synchronously.
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    loader.load(context, id, RewardRequest.this, AdSdkManager.getInstance().isDebugMode());
                }
            });
        }
    }


    @Override
    public void reset() {
        if (loader != null) {
            loader.destroy();
        }
        super.reset();
    }
}
