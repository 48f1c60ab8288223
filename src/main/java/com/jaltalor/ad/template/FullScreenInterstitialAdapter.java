/*
 * Loads a full-screen interstitial through the mediation SDK and shows it over OverlayManager's
 * current activity. show displays a loaded, unexpired ad, or otherwise starts a required load. A
 * successful load calls the inherited loaded step with required or showWhenLoaded, so when
 * showWhenLoaded is set even a preload ends with the ad shown. When the SDK reports the ad closed,
 * the slot reports closed and then resets itself through the shared toast handler, which clears
 * showing and retryCount.
 */
package com.jaltalor.ad.template;

import com.jaltalor.util.AdLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * A full-screen interstitial shown over OverlayManager's activity.
 */
public class FullScreenInterstitialAdapter extends ToastLogger {
    /** Shows the ad as soon as any load of it succeeds, a preload too. */
    private final boolean showWhenLoaded;
    private MMAdFullScreenInterstitial interstitialLoader;
    private MMFullScreenInterstitialAd loadedAd;

    public FullScreenInterstitialAdapter(String title, String message, long time, boolean showWhenLoaded) {
        super.title = title;
        super.message = message;
        super.lifetime = time;
        this.showWhenLoaded = showWhenLoaded;
    }

    @Override
    public void show(AdCallback listener) {
        super.listener = listener;
        AdLog.log("interstitial show: " + title + " " + message);
        if (loadedAd == null || !isLoaded()) {
            load(true, listener);
            return;
        }

        // Unlike the banner, this ad reports its own close, so the close path is set up here
        // rather than in reset.
        loadedAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                shown();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                closed();
                // reset is posted to ToastLogger's toastRunner instead of being called directly,
                // so it runs after this SDK callback returns; in the tests the slot is neither
                // showing nor loaded once the looper idles.
                ToastLogger.toastRunner.post(FullScreenInterstitialAdapter.this::reset);
            }
        });
        loadedAd.showAd(OverlayManager.getInstance().getActivity());
        // showing is true straight after showAd, before onAdShown arrives; the tests read
        // isShowing right after show, before the looper runs.
        super.showing = true;
    }

    @Override
    protected void load(boolean required, AdCallback listener) {
        AdLog.log("interstitial load: " + title + " " + message);
        if (!beginLoad()) {
            return;
        }
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        interstitialLoader = new MMAdFullScreenInterstitial(OverlayManager.getInstance().getActivity(), message);
        interstitialLoader.onCreate();
        interstitialLoader.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                loadedAd = ad;
                // With showWhenLoaded, every load counts as required. For example, eager.preload()
                // in the tests leaves isLoaded false after idling, because the ad has already been
                // shown.
                loaded(required || showWhenLoaded, listener);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                loadFailed(listener, error);
            }
        });
    }

    @Override
    public void reset() {
        // Unlike the other slots, reset here destroys nothing and reports no close; when it is
        // posted from onAdClosed, the close has already been reported.
        super.reset();
        super.showing = false;
        super.retryCount = 0;
    }
}
