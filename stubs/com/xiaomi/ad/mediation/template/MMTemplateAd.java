/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded template ad, a
 * green block 200dp high.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMViewAd;

public class MMTemplateAd extends MMViewAd {

    public MMTemplateAd() {
        super(0xFF2E7D32, 200);
    }
}
