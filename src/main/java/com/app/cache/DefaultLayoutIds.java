package com.app.cache;

import android.view.View;

import app.config.ComponentRegistry;
import app.core.AdContainer;

public abstract class DefaultLayoutIds implements AdContainer {

    @Override
    public int getFrameId() {
        return 0;
    }

    @Override
    public View bindView(View card, int property) {
        return card;
    }

    @Override
    public int getButtonId() {
        return 0;
    }

    @Override
    public int getBannerId() {
        return 0;
    }

    @Override
    public int getNativeLayoutId() {
        return ComponentRegistry.getInstance().getNativeLayoutId();
    }
}
