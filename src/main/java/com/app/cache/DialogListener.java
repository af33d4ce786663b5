/*
 * Default hooks for DialogWindow: a fade of the content view from transparent to opaque, nothing
 * on show, and a window sized to wrap its content. A subclass may override any of them.
 */
package com.app.cache;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * How a DialogWindow animates its content in, lays its window out, and who hears it shown.
 */
public class DialogListener {
    public ObjectAnimator createAnimator(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    public void onShow() {
    }

    public void onLayout(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
