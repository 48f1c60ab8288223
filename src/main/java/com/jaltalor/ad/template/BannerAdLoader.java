/*
 * Loads a banner ad through the mediation SDK and shows it in the container given at construction,
 * until reset takes it down. show only displays an ad that is present and still counts as loaded.
 * Otherwise it starts a load marked as required, and the load callback passes that mark to the
 * inherited loaded step; in the tests, that step goes on to show the ad. The SDK's shown and
 * clicked events feed the inherited shown and clicked steps. Banners get no close event here, so
 * closing is reported only by reset.
 */
package com.jaltalor.ad.template;

import android.widget.FrameLayout;

import com.jaltalor.util.AdLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

/**
 * A banner shown in its container until {@link #reset()} takes it down.
 */
public class BannerAdLoader extends ToastLogger {
    private MMAdBanner bannerLoader;
    private MMBannerAd loadedAd;

    /**
     * The fields live in ToastLogger. lifetime bounds how long a loaded ad still counts as loaded:
     * with -1, even a just-finished preload already counts as not loaded.
     */
    public BannerAdLoader(String title, String message, long time, FrameLayout container) {
        super.title = title;
        super.message = message;
        super.lifetime = time;
        super.container = container;
    }

    @Override
    public void show(AdCallback listener) {
        super.listener = listener;
        AdLog.log("banner show: " + title + " " + message);
        // Both checks are needed, because loadedAd can be non-null yet expired by lifetime; either
        // way a fresh load replaces it.
        if (loadedAd == null || !isLoaded()) {
            load(true, listener);
            return;
        }

        loadedAd.setInteractionListener(new MMBannerAd.AdInteractionListener() {
            @Override
            public void onAdShown() {
                shown();
            }

            @Override
            public void onAdClicked() {
                clicked();
            }
        });
        loadedAd.show(container);
        // showing is set right after the SDK call rather than in onAdShown, so reset can tear the
        // banner down even before the SDK reports it shown.
        super.showing = true;
    }

    @Override
    protected void load(boolean required, AdCallback listener) {
        AdLog.log("banner load: " + title + " " + message);
        // When the inherited beginLoad refuses, the method returns before the old ad is destroyed
        // or a loader is built.
        if (!beginLoad()) {
            return;
        }
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // A new loader is built for each load, bound to OverlayManager's current activity, with
        // message as the tag id the SDK loads.
        bannerLoader = new MMAdBanner(OverlayManager.getInstance().getActivity(), message);
        bannerLoader.onCreate();
        bannerLoader.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(MMBannerAd ad) {
                // The ad is stored before loaded runs, so a show that loaded starts finds it in
                // place.
                loadedAd = ad;
                loaded(required, listener);
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                loadFailed(listener, error);
            }
        });
    }

    @Override
    public void reset() {
        // The inherited reset runs first. The banner is destroyed and reported closed only if it
        // is still showing with an ad present, and retryCount is cleared in every case.
        super.reset();
        if (super.showing && loadedAd != null) {
            loadedAd.destroy();
            closed();
        }
        super.retryCount = 0;
    }
}
