/*
 * Pins a ready ad view to the top or bottom of the host activity in a full-size overlay layer and
 * can refresh it on a timer. After the controller flow hands a ready request to onAdReady, the
 * view goes into a container created once and cleared on reuse, and the settings' delay arms
 * refreshTask on the main thread. The task reloads through start when the environment reports
 * suspended and otherwise re-arms itself; deactivate cancels it and empties the container.
 */
package com.app.cache;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.config.ComponentRegistry;
import app.core.ContainerProvider;
import app.core.ThreadDispatcher;

import java.util.List;

/**
 * 覆盖广告控制器，负责加载并展示悬浮广告，支持定时刷新
 */
public class OverlayAdController extends AbstractAdController {
    private static volatile OverlayAdController instance;

    private FrameLayout container;
    /**
     * Runs on the main thread after the delay; the reload branch returns without re-arming, since
     * the next onAdReady schedules again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (AppEnvironment.getInstance().isSuspended()) {
                reloadAd(); // 系统暂停期间自动刷新广告
                return;
            }
            if (delaySeconds > 0) {
                scheduleRefresh(delaySeconds);
            }
        }
    };

    /**
     * 0 places the ad at top center; any other value, including the default 1, at bottom center.
     */
    private int gravity = 1;
    /**
     * Delay from the last ready request's settings; 0 or less stops refreshing.
     */
    private int delaySeconds;
    /**
     * Separate from adSlotId: it only selects the items getAdItems returns.
     */
    private int slotId;

    public static OverlayAdController getInstance() {
        if (instance == null) {
            synchronized (OverlayAdController.class) {
                if (instance == null) {
                    instance = new OverlayAdController();
                }
            }
        }
        return instance;
    }

    private void scheduleRefresh(int seconds) {
        // Seconds become milliseconds, so 30 gives a 30000 ms delay.
        ThreadDispatcher.runOnMainDelayed(refreshTask, seconds * 1000);
    }

    private void cancelRefresh() {
        ThreadDispatcher.cancelMain(refreshTask);
    }

    private void reloadAd() {
        // Restarts with the slot id and activity from the last start.
        start(adSlotId, activity);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getAdType() {
        return Strings.get("");
    }

    @Override
    public List<PriorityItem> getAdItems() {
        return AdItemSource.forSlot(slotId);
    }

    @Override
    public CheckResult checkAdPermission(AdConfigParser.ConfigData config, int slotId) {
        CheckResult result = super.checkAdPermission(config, slotId);
        if (!result.isPassed()) {
            return result;
        }
        // Passes when the listener is inactive or the config is not closable; otherwise blocked as
        // active.
        if (result.isPassed() && (!AppEnvironment.getInstance().getListener().isActive() || !config.isClosable())) {
            return new CheckResult();
        }
        return new CheckResult(CheckResult.CODE_ACTIVE_BLOCKED);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Stopping the timer keeps a pending refresh from reloading after the overlay was cleared.
        cancelRefresh();
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onAdReady(AdRequest2 request) {
        super.onAdReady(request);
        if (request instanceof ContainerProvider && active) {
            View adView = ((ContainerProvider) request).getContainer();
            if (adView != null) {
                // Native views are wrapped in a framed layout with 3 dp of padding on each side.
                if (request instanceof NativeRequest) {
                    FrameLayout wrapper = new FrameLayout(activity);
                    wrapper.setBackgroundResource(ComponentRegistry.getInstance().getBackgroundResId());
                    wrapper.setPadding(
                            DisplayUtils.dpToPx(3),
                            DisplayUtils.dpToPx(3),
                            DisplayUtils.dpToPx(3),
                            DisplayUtils.dpToPx(3)
                    );
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    // A view still attached elsewhere is detached and its request reset, and this
                    // ready callback ends as a failure.
                    if (parent != null) {
                        parent.removeView(adView);
                        request.reset();
                        logFailure(request.getPriority(), Strings.get(""));
                        return;
                    }
                    wrapper.addView(adView);
                    adView = wrapper;
                }

                // The overlay layer is added to the activity once and then reused, so a new ad
                // replaces the old one instead of stacking.
                if (container == null) {
                    container = new FrameLayout(activity);
                    activity.addContentView(container, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                } else {
                    container.removeAllViews();
                }

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.gravity = gravity == 0 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                container.addView(adView, lp);

                // A positive delay starts the refresh cycle.
                delaySeconds = request.getSettings().getDelaySeconds();
                if (delaySeconds > 0) {
                    scheduleRefresh(delaySeconds);
                }
            } else {
                logFailure(request.getPriority(), Strings.get(""));
            }
        } else if (!active) {
            logFailure(request.getPriority(), Strings.get(""));
        } else {
            logFailure(request.getPriority(), Strings.get(""));
        }
    }
}
