/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): the banner loader.
 */
package com.xiaomi.ad.mediation.bannerad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdBanner extends MMAdLoader {

    public MMAdBanner(Context context, String tagId) {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        answer(() -> listener.onBannerAdLoaded(new MMBannerAd()), listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(MMBannerAd ad);

        void onBannerAdLoadError(MMAdError error);
    }
}
