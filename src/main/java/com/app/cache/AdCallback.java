package com.app.cache;

import app.core.BatchListener;

public interface AdCallback {
    void setDelay(float delay);

    void configureLayout(int layoutType, String title, String message, int x, int y, int padding, int margin);

    void show(BatchListener listener, int... assets);

    void setAppKey(String appKey);

    void setPlacement(String placementId, int type);

    void setTexts(String rate, String feedback, String close);

    void setAllTexts(String title, String message, String button, String lowTitle, String lowMessage, String highTitle, String highMessage);

    void setOptions(String ok, String cancel, String first);

    boolean isReady();

    boolean isLoaded();

    void dismiss();

    boolean isVisible();

    boolean isCached();

    long getDuration();
}
