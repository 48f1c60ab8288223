package com.jaltalor.game;

import android.app.Activity;
import android.app.Application;

import com.jaltalor.ad.template.ConfigManager;
import com.jaltalor.util.AdLog;

/**
 * The game's application. It counts each launch and keeps what the ad layer tells the game;
 * each of those fields is null until it is told.
 */
public class App extends Application {
    private static App instance;

    public Integer cfgState;
    public Integer rewardIcon;
    public Integer videoReward;
    public Activity readyActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigManager.incrementCounter(ConfigManager.LAUNCH_COUNT_KEY);
    }

    public void setCfgState(int state) {
        cfgState = state;
        AdLog.log("config state: " + state);
    }

    public void setRewardIcon(int type) {
        rewardIcon = type;
        AdLog.log("reward icon: " + type);
    }

    public void onVideoRewarded(int type) {
        videoReward = type;
        AdLog.log("video rewarded: " + type);
    }

    public void onActivityReady(Activity activity) {
        readyActivity = activity;
        AdLog.log("activity ready: " + activity);
    }
}
