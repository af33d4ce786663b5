package com.app.cache;

import android.view.View;

import app.config.ComponentRegistry;

public class PrimaryLayoutIds extends DefaultLayoutIds {
    private int[] ids = ComponentRegistry.getInstance().getBannerResIds();

    private int layoutId = ids[0];
    private int bannerId = ids[1];

    private final View.OnClickListener clickListener;

    public PrimaryLayoutIds(View.OnClickListener adClickListener) {
        clickListener = adClickListener;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getTitleId() {
        return ids[3];
    }

    @Override
    public int getMessageId() {
        return ids[4];
    }

    @Override
    public int getImageId() {
        return ids[5];
    }

    @Override
    public int getRatingId() {
        return ids[6];
    }

    @Override
    public int getCloseId() {
        return ids[7];
    }

    @Override
    public int getFrameId() {
        return bannerId;
    }

    @Override
    public int getButtonId() {
        return ids[2];
    }

    @Override
    public View bindView(View card, int property) {
        card.findViewById(ids[8]).setOnClickListener(clickListener);
        return super.bindView(card, property);
    }
}
