/*
 * Shows a ready banner ad as a centered dialog over the host activity, once per start. It extends
 * the controller flow: checkAdPermission applies FrequencyCap and counts the attempt, and
 * onAdReady builds the view and dialog only while the controller is active. deactivate, called
 * from onAdStarted, onAdClosed and onClick, clears the flag and dismisses any dialog. Because
 * onAdReady deactivates before opening the dialog, later ready callbacks for the same start only
 * log a failure.
 */
package com.app.cache;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.core.AdContainer;
import app.core.BannerAdSource;

import java.util.List;

/**
 * 弹窗广告控制器，负责加载和展示对话框广告，支持横竖屏适配与动画控制。
 */
public class DialogAdController extends AbstractAdController implements View.OnClickListener {

    private static volatile DialogAdController instance;
    private DialogWindow dialog;

    public static DialogAdController getInstance() {
        if (instance == null) {
            synchronized (DialogAdController.class) {
                if (instance == null) {
                    instance = new DialogAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAdType() {
        return Strings.get("");
    }

    @Override
    public List<PriorityItem> getAdItems() {
        return AdItemSource.all();
    }

    @Override
    public CheckResult checkAdPermission(AdConfigParser.ConfigData config, int slotId) {
        // Every check also raises the slot's show count, so checking alone counts as an attempt.
        CheckResult result = FrequencyCap.checkCanShow(config, getAdType(), slotId);
        FrequencyCap.recordShow(slotId);
        return result;
    }

    @Override
    public void start(int id, Activity host) {
        super.start(id, host);
    }

    @Override
    public void onAdStarted(AdRequest2 request) {
        super.onAdStarted(request);
        deactivate();
    }

    @Override
    public void onAdClosed(AdRequest2 request) {
        super.onAdClosed(request);
        deactivate();
    }

    @Override
    public void onAdShown(AdRequest2 request) {
        super.onAdShown(request);
        // Stores the current show count as the last-display count for the gap rule.
        FrequencyCap.saveShowCount(request);
    }

    @Override
    public void onAdReady(AdRequest2 request) {
        super.onAdReady(request);
        // Rendering needs a banner source and an active controller; both other branches only log.
        if (request instanceof BannerAdSource && active) {
            ViewGroup view = ((BannerAdSource) request).getAdView(createRenderer(request));
            if (view != null) {
                // Clearing the flag first sends later ready callbacks for this start to the
                // failure branch and dismisses any earlier dialog.
                deactivate();
                dialog = new DialogWindow.Builder(activity)
                        .setContent(view)
                        .setListener(new DialogListener() {
                            @Override
                            public ObjectAnimator createAnimator(View target) {
                                ObjectAnimator anim = ObjectAnimator.ofFloat(target, "", 0, 1.0f);
                                anim.setDuration(500); // 动画时长 500ms
                                return anim;
                            }

                            @Override
                            public void onShow() {
                                super.onShow();
                                // Tells the request it was displayed once the window is up.
                                request.onShown();
                            }

                            @Override
                            public void onLayout(WindowManager.LayoutParams params) {
                                super.onLayout(params);
                                params.gravity = Gravity.CENTER;
                                int orientation = activity.getResources().getConfiguration().orientation;
                                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    // Portrait keeps a 302 by 258 shape at 83.3% of screen width:
                                    // a width of 1080 gives 899 wide by 768 tall.
                                    params.width = (int) (ScreenUtils.getScreenWidth() * 0.833);
                                    params.height = params.width * 258 / 302;
                                } else {
                                    // Landscape keeps a 339 by 290 shape at 80% of screen height:
                                    // a height of 1080 gives 864 tall by 1009 wide.
                                    params.height = (int) (ScreenUtils.getScreenHeight() * 0.8);
                                    params.width = params.height * 339 / 290;
                                }
                            }
                        }).build();
                dialog.show();
            } else {
                logFailure(request.getPriority(), Strings.get(""));
            }
        } else if (!active) {
            logFailure(request.getPriority(), Strings.get(""));
        } else {
            logFailure(request.getPriority(), Strings.get(""));
        }
    }

    private AdContainer createRenderer(AdRequest2 request) {
        // Layout ids are picked by request type; a type matching neither gives a null container.
        if (request.getType().equals(Strings.get(""))) {
            return new PrimaryLayoutIds(this);
        } else if (request.getType().equals(Strings.get(""))) {
            return new SecondaryLayoutIds(this);
        }
        return null;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Forgetting the dismissed dialog keeps a later deactivate from dismissing it twice.
        if (dialog != null) {
            dialog.dismiss(); // 销毁弹窗
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        deactivate(); // 点击时关闭广告
    }
}
