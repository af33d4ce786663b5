/*
 * A splash request with no network load. When the device is connected it becomes ready at once,
 * and show launches it through LaunchUtil and reports it as shown.
 */
package com.app.cache;

import android.content.Context;

import app.core.AdLoadError;
import app.core.Preloadable;

public class SplashRequest extends AdRequest2 implements Preloadable {
    private Context context;


    @Override
    public void show() {
        LaunchUtil.launch(context, this);
        onShown();
    }


    @Override
    public void load(Context context, String id) {
        super.load(context, id);
        // Offline, the load fails at once. Otherwise onLoadStart and onLoaded run in the same
        // call, with the id stored as the payload.
        if (!Connectivity.isConnected(context)) {
            onLoadFailed(new AdLoadError(Strings.decode(""), ""));
        } else {
            this.context = context;
            onLoadStart(id);
            onLoaded(id);
        }
    }

    @Override
    public String getType() {
        return Strings.decode("");
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean isReady() {
        // Always true, whatever the base state.
        return true;
    }


}
