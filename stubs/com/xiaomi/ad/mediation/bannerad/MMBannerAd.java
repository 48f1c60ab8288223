/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded banner, a blue
 * strip 50dp high.
 */
package com.xiaomi.ad.mediation.bannerad;

import com.xiaomi.ad.mediation.MMViewAd;

public class MMBannerAd extends MMViewAd {

    public MMBannerAd() {
        super(0xFF1565C0, 50);
    }
}
