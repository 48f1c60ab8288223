/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): the template (native) ad loader.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdTemplate extends MMAdLoader {

    public MMAdTemplate(Context context, String tagId) {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        answer(() -> listener.onTemplateAdLoaded(new MMTemplateAd()), listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(MMTemplateAd ad);

        void onTemplateAdLoadError(MMAdError error);
    }
}
