/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): the reward video loader.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdRewardVideo extends MMAdLoader {

    public MMAdRewardVideo(Context context, String tagId) {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        answer(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()), listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
