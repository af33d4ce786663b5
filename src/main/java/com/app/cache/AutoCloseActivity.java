package com.app.cache;

import android.app.Activity;

import app.core.ThreadDispatcher;
import app.core.lifecycle.ActivityDelegate;

public class AutoCloseActivity extends ActivityDelegate {
    private float delaySeconds;

    public AutoCloseActivity() {
    }

    @Override
    public void onAttachWithCodes(Activity activity, int... requestCodes) {
        super.onAttachWithCodes(activity, requestCodes);
        if (requestCodes != null && requestCodes.length != 0 && requestCodes[0] != 0) {
            getActivity().setContentView(requestCodes[0]);
            delaySeconds = activity.getIntent().getFloatExtra(AdLauncher.KEY_DELAY, 0f);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        ThreadDispatcher.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, (long) (delaySeconds * 1000));
    }

    @Override
    public boolean keepAlive() {
        return false;
    }
}
