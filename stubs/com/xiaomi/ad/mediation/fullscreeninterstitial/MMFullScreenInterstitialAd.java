/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded full-screen
 * interstitial. Showing it plays a viewer's session on the main looper: shown, then closed.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
    }
}
