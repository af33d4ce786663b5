package com.app.cache;

import android.view.View;

import app.config.ComponentRegistry;

public class SecondaryLayoutIds extends DefaultLayoutIds {
    private int[] ids = ComponentRegistry.getInstance().getCardResIds();
    private final View.OnClickListener clickListener;

    public SecondaryLayoutIds(View.OnClickListener adClickListener) {
        clickListener = adClickListener;
    }

    @Override
    public int getLayoutId() {
        return ids[0];
    }

    @Override
    public View bindView(View card, int property) {
        card.findViewById(ids[7]).setOnClickListener(clickListener);
        return super.bindView(card, property);
    }

    @Override
    public int getTitleId() {
        return ids[1];
    }

    @Override
    public int getMessageId() {
        return ids[2];
    }

    @Override
    public int getImageId() {
        return ids[3];
    }

    @Override
    public int getRatingId() {
        return ids[4];
    }

    @Override
    public int getCloseId() {
        return ids[5];
    }

    @Override
    public int getBannerId() {
        return ids[6];
    }
}
