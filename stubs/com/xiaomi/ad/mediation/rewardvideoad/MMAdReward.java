/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a reward that a watched video earned.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
