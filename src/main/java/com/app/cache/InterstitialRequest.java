/*
 * An interstitial request that loads through a LoaderFactory loader and shows by attaching itself
 * to that loader.
 */
package com.app.cache;

import android.content.Context;

import app.core.AdHost;
import app.core.InterstitialAdSource;

public class InterstitialRequest extends AdRequest2 implements InterstitialAdSource {
    private AdHost loader;


    @Override
    public void show() {
        // Does nothing when no loader exists, for example before load or after reset.
        if (loader != null) {
            loader.attach(this);
        }
    }

    @Override
    public void load(Context context, String id) {
        super.load(context, id);

        // The loader is created once. A null from the factory fails the load at once through
        // failLoad.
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
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        super.reset();
    }

    @Override
    public boolean isReady() {
        // Requires a live, ready loader as well as base state 2.
        return loader != null && loader.isReady() && super.isReady();
    }
}
