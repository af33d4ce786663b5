package com.app.cache;

import android.content.Context;

import app.core.AdHost;
import app.core.Preloadable;

public class InterstitialRequest extends AdRequest2 implements Preloadable {
    private AdHost loader;


    @Override
    public void show() {
        if (loader != null) {
            loader.attach(this);
        }
    }

    @Override
    public void setRequestId(Context context, String id) {
        super.setRequestId(context, id);

        if (loader == null) {
            loader = LoaderFactory.create(this);
        }


        if (loader == null) {
            failLoad();
        } else {

            loader.load(context, id, this, SdkManager.getInstance().isDebug());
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
        }
        super.reset();
    }

    @Override
    public boolean isReady() {
        return loader != null && loader.isReady() && super.isReady();
    }
}
