/*
 * A banner request that gets a platform loader from LoaderFactory, loads through it and builds the
 * banner view on demand. Its position is fixed when it is constructed.
 */
package com.app.cache;

import android.content.Context;
import android.view.ViewGroup;

import app.core.AdContainer;
import app.core.AdHost;
import app.core.BannerAdSource;

public class BannerRequest extends AdRequest2 implements BannerAdSource {
    private int position;
    private AdHost loader;

    public BannerRequest(int pos) {
        position = pos;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public ViewGroup getAdView(AdContainer container) {
        // Needs both a loader and a container, otherwise returns null. It reads the style from
        // settings, which reset() clears.
        if (loader != null && container != null) {
            return loader.createView(this.getSettings().getStyle(), container, this);
        }
        return null;
    }


    @Override
    public void load(Context context, String id) {
        super.load(context, id);
        // The loader is created once and reused across loads. If the factory returns null,
        // failLoad reports the failure synchronously.
        if (loader == null) {
            loader = LoaderFactory.create(this);
        }

        if (loader == null) {
            failLoad();
        } else {
            loader.load(context, id, this, AdSdkManager.getInstance().isDebugMode());
        }
    }



    @Override
    public String getType() {
        return Strings.decode("");
    }

    @Override
    public void reset() {
        // Destroys and clears the loader before the base reset, so the next load creates a fresh
        // one.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        super.reset();
    }

    @Override
    public boolean isReady() {
        return loader != null && loader.isReady() && super.isReady();
    }
}
