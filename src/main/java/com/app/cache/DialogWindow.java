/*
 * Wraps an untitled Dialog that shows one content view; a Builder collects the activity, the view
 * and the DialogListener. show lets the listener edit the window's layout params before the dialog
 * appears. It then starts the listener's animator on the content and finally calls the listener's
 * onShow. dismiss only closes the dialog.
 */
package com.app.cache;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over an activity that shows one view.
 */
public class DialogWindow {
    private final Dialog dialog;
    private final View content;
    private final DialogListener listener;

    private DialogWindow(Builder builder) {
        content = builder.content;
        listener = builder.listener;
        dialog = new Dialog(builder.activity);
        // Android requires the no-title feature before setContentView; requesting it afterwards
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    public void show() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        listener.onLayout(params);
        // Changes to the params take effect only once they are written back to the window.
        window.setAttributes(params);
        dialog.show();
        ObjectAnimator animator = listener.createAnimator(content);
        // A listener may return null to skip the animation.
        if (animator != null) {
            animator.start();
        }
        listener.onShow();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private View content;
        /**
         * Defaults to the fade-in, wrap-content listener, so calling setListener is optional.
         */
        private DialogListener listener = new DialogListener();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogWindow build() {
            return new DialogWindow(this);
        }
    }
}
