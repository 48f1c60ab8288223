/*
 * Loads and shows a rewarded video ad from the mediation SDK for one slot, forwarding its events
 * to an AdCallback. load builds a config sized to the screen in dp, creates a fresh loader and
 * stores the ad on success; when asked to, it then calls show again so the ad plays once ready.
 * show either starts such a load or attaches an interaction listener and displays the stored ad.
 * The showing, active, retryCount and loadTime state is shared with the superclass, and callbacks
 * to the AdCallback are posted through toastRunner rather than run inline.
 */
package com.jaltalor.ad.template;

import android.util.DisplayMetrics;

import com.StringDecoder;
import com.jaltalor.game.App;
import com.jaltalor.util.AdLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoSlot extends ToastLogger {
    /**
     * Replaced by a new loader on every load call that gets past the in-progress check.
     */
    private MMAdRewardVideo rewardVideoLoader;
    /**
     * Null until a load succeeds, and destroyed and cleared at the start of each new load.
     */
    private MMRewardVideoAd loadedAd;

    /**
     * The message value is passed to the loader constructor and used as the key for every reported
     * event.
     */
    public RewardVideoSlot(String title, String message, long time) {
        super.title = title;
        super.message = message;
        super.lifetime = time;
    }

    @Override
    public void show(AdCallback listener) {
        super.listener = listener;
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "") + message);

        // With no stored ad, or one that does not report itself loaded, a load with required set
        // to true runs instead, so the ad is shown from the load callback once it arrives.
        if (loadedAd != null) {
            if (!isLoaded()) {
                load(true, listener);
                return;
            }

            loadedAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    ToastLogger.showAndLog(StringDecoder.decode(new byte[]{}, "") + title);
                    active = false;
                    showing = true;
                    ConfigManager.reportEvent(message, 3);

                    // The listener field is read when the posted task runs, so it reaches
                    // whichever callback show stored most recently.
                    if (RewardVideoSlot.this.listener != null) {
                        ToastLogger.toastRunner.post(this::notifyShown);
                    }
                }

                private void notifyShown() {
                    RewardVideoSlot.this.listener.onShow();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    ConfigManager.reportEvent(message, 4);

                    if (RewardVideoSlot.this.listener != null) {
                        ToastLogger.toastRunner.post(this::notifyClicked);
                    }
                }

                private void notifyClicked() {
                    RewardVideoSlot.this.listener.onClick();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    active = false;
                    ConfigManager.reportEventWithExtra(message, 2, error.toString());

                    if (RewardVideoSlot.this.listener != null) {
                        ToastLogger.toastRunner.post(() -> notifyError(error));
                    }
                }

                private void notifyError(MMAdError error) {
                    RewardVideoSlot.this.listener.onFailure(error.errorCode, error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    showing = false;
                    active = false;
                    // The reset is posted before the close notification, so showing and retryCount
                    // are already cleared when onClose runs on the same runner.
                    ToastLogger.toastRunner.post(this::resetSlot);
                    ConfigManager.reportEvent(message, 5);

                    if (RewardVideoSlot.this.listener != null) {
                        ToastLogger.toastRunner.post(this::notifyClosed);
                    }
                }

                private void resetSlot() {
                    RewardVideoSlot.this.reset();
                }

                private void notifyClosed() {
                    RewardVideoSlot.this.listener.onClose();
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    active = false;
                    ToastLogger.toastRunner.post(this::resetSlot);
                    // The app is told of the reward directly on the SDK callback, not through
                    // toastRunner; the reset still goes through the runner.
                    App.getInstance().onVideoRewarded(0);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                    active = false;
                    ToastLogger.toastRunner.post(this::resetSlot);
                }
            });

            loadedAd.showAd(OverlayManager.getInstance().getActivity());
            super.showing = true;
        } else {
            load(true, listener);
        }
    }

    @Override
    protected void load(boolean required, AdCallback listener) {
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "") + message);
        long now = System.currentTimeMillis();
        // If more than timeoutMs has passed since the last load began, retryCount is cleared so a
        // load that never reported back stops blocking new ones.
        if (now - loadStartTime > timeoutMs) {
            retryCount = 0;
        }

        // a load is already in progress
        if (this.retryCount == 1) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        loadStartTime = now;

        // Any earlier ad is destroyed first, which also makes show treat the slot as empty until
        // the new ad arrives.
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        DisplayMetrics metrics = OverlayManager.getInstance().getActivity().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Sizes are given in dp: for example, a 1080 by 2340 pixel screen at density 3.0 yields
        // 360 by 780.
        adConfig.imageWidth = adConfig.viewWidth = (int) (screenWidth / density);
        adConfig.imageHeight = adConfig.viewHeight = (int) (screenHeight / density);
        adConfig.rewardCount = 200;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, "");
        adConfig.userId = ConfigManager.currentTag;
        adConfig.setRewardVideoActivity(OverlayManager.getInstance().getActivity());

        // Set before the SDK call so that a second load made while this one is pending returns
        // early at the check above.
        retryCount = 1;

        rewardVideoLoader = new MMAdRewardVideo(OverlayManager.getInstance().getActivity(), message);
        rewardVideoLoader.onCreate();

        rewardVideoLoader.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                AdLog.log(StringDecoder.decode(new byte[]{}, ""));
                // Value 2 marks a finished load and value 3 a failed one; both differ from 1, so
                // the next load is allowed to proceed.
                retryCount = 2;
                loadedAd = ad;
                active = true;
                loadTime = System.currentTimeMillis();
                ConfigManager.reportEvent(message, 1);

                if (listener != null) {
                    ToastLogger.toastRunner.post(() -> invokeLoaded(listener));
                }

                // The show call is posted after the success notification and reuses the same
                // listener, so the caller hears onSuccess before the ad's own events.
                if (required) {
                    ToastLogger.toastRunner.post(() -> reattachListener(listener));
                }
            }

            private static void invokeLoaded(AdCallback listener) {
                listener.onSuccess();
            }

            private void reattachListener(AdCallback listener) {
                RewardVideoSlot.this.show(listener);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                AdLog.log(StringDecoder.decode(new byte[]{}, "") + error);
                retryCount = 3;
                active = false;
                ConfigManager.reportEventWithExtra(message, 2, error.toString());

                if (listener != null) {
                    ToastLogger.toastRunner.post(() -> notifyError(listener, error));
                }
            }

            private static void notifyError(AdCallback listener, MMAdError error) {
                listener.onFailure(error.errorCode, error.errorMessage);
            }
        });
    }

    @Override
    public void reset() {
        // Clearing retryCount as well lets the next load start at once instead of waiting for the
        // timeout.
        super.reset();
        super.showing = false;
        super.retryCount = 0;
    }
}
