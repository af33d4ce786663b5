/*
 * Lets an ad host find the layout and the view ids to fill when it renders a native ad; bindView
 * maps a property of a card to one of its views.
 */
package app.core;

import android.view.View;

/**
 * The layout a native ad is rendered into, and the ids of its views.
 */
public interface AdContainer {
    int getLayoutId();

    int getNativeLayoutId();

    int getFrameId();

    int getBannerId();

    int getImageId();

    int getTitleId();

    int getMessageId();

    int getButtonId();

    int getRatingId();

    int getCloseId();

    View bindView(View card, int property);
}
