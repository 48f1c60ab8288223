/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): what a load asks for.
 * The stand-in's loads do not read it.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
