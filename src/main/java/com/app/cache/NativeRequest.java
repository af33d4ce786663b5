/*
 * A native ad request that loads through a LoaderFactory loader and builds its view without a
 * parent container. It also keeps an optional AdData host for callers.
 */
package com.app.cache;

import android.content.Context;
import android.view.ViewGroup;

import app.core.AdData;
import app.core.AdHost;
import app.core.ContainerProvider;

public class NativeRequest extends AdRequest2 implements ContainerProvider {
    private AdHost loader;
    private AdData host;

    public NativeRequest() {
    }

    public NativeRequest(AdData host) {
        this.host = host;
    }

    @Override
    public ViewGroup getContainer() {
        // Passes null as the container. It reads the style from settings, so it must run before
        // reset() clears them.
        if (loader != null) {
            return loader.createView(getSettings().getStyle(), null, this);
        }

        return null;
    }

    @Override
    public AdData getHost() {
        return host;
    }

    @Override
    public void load(Context context, String id) {
        super.load(context, id);
        // The loader is created once and reused. A null from the factory fails the load
        // synchronously.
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
        // Destroys the loader before the base reset, so a later load creates a new one.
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
